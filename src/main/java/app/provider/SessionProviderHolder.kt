/*
 * Builds one PelveFenServiceImpl lazily and hands it out as an ApiClient. The private resolver
 * keeps the concrete type inside the class.
 */
package app.provider

import app.device.contract.ApiClient
import app.pelvefen.PelveFenServiceImpl

class SessionProviderHolder {

    @get:JvmName("lazyProvider")
    private val provider by lazy {
        PelveFenServiceImpl()
    }

    private fun resolveProvider(): PelveFenServiceImpl {
        return provider
    }

    fun getProvider(): ApiClient {
        return resolveProvider()
    }

}
