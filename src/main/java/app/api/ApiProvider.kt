package app.api

typealias ApiProvider = network.ApiProvider
