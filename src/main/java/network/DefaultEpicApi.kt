package network

typealias DefaultEpicApi = ApiProvider
