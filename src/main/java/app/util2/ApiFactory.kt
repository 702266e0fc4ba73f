package app.util2

import ai.f_2
import ai.u_2
import ci.k_2
import fh.z_2

object ApiFactory {

    /**
     * This reads JsonUtils.gson when ApiFactory is first used, so registerTypeAdapters must have
     * run by then.
     */
    val gsonConverterFactory: bi.a_2 = bi.a_2.f(JsonUtils.gson)

    val rxCallAdapterFactory: k_2 = k_2.f()

    private val loggingInterceptor = sh.a_2().apply {
        c(sh.a_2.a_3.NONE)
    }

    private val retrofit = z_2.a_2()
        .a(loggingInterceptor)
        .b()

    fun <T> createService(baseUrl: String, apiType: Class<T>, vararg factories: f_2.a_2): T =
        u_2.b_2()
            .f(retrofit)
            .c(baseUrl)
            .apply {
                factories.forEach {
                    a(it)
                }
            }
            .d()
            .b(apiType)

}
