package network

typealias DianaApiProvider = ApiProvider
