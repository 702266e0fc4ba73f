package settings

/**
 * Where the cloud services are reached. Each API that network.ApiProvider makes takes its base
 * URL from here: by default this machine's loopback, where stubs/cloud-server answers. The JVM
 * property cloud.baseUrl, or a test, points it elsewhere.
 */
object CloudSettings {

    var baseUrl: String = System.getProperty("cloud.baseUrl") ?: "http://127.0.0.1:8480/"

}
