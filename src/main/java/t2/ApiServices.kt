package t2

typealias ApiServices = network.ApiProvider
