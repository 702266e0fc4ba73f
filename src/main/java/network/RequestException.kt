package network

/** A cloud call that the server answered with an error status: Retrofit's HttpException. */
typealias RequestException = retrofit2.HttpException
