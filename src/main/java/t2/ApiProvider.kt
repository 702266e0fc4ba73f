package t2

typealias ApiProvider = network.ApiProvider
