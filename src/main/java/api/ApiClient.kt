package api

typealias ApiClient = network.ApiProvider
