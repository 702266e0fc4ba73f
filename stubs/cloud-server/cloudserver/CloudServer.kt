/*
 * Stand-in for the cloud services that the app calls (stubs/cloud-server): the digital manager
 * (notifications, roles, test reports), extended warranty, marketplace licence tokens, remote
 * assistance, Graph profile and photo, cryptography secrets, plant data and the firmware library.
 * One small HTTP server on this machine's loopback, state in memory. It holds what is put or
 * posted and answers from what it holds: PUT stores a body at its path, POST adds a JSON value to
 * the list held at its path, GET answers the held body (404 when nothing is held), HEAD its length.
 * The calls that the services work out themselves are handled below. The licence server always
 * refuses a redemption, and a warranty extension, a purchase, answers unpaid (402).
 */
package cloudserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class CloudServer(port: Int = 0) {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val held = ConcurrentHashMap<String, ByteArray>()
    private val nextId = AtomicInteger(1)

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                answer(exchange, 500, JsonPrimitive(e.toString()))
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): CloudServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val query = query(exchange.requestURI.rawQuery)
        // The library's Launch action hands the document itself (PrintUrl answers its address).
        val path = if (exchange.requestURI.rawPath == "/library/Download.aspx" && query["Action"] == "Launch")
            "/library/files/${query["DocumentID"]}_${query["LanguageCode"]}" else exchange.requestURI.rawPath
        val body = exchange.requestBody.readBytes()
        val method = exchange.requestMethod
        val host = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port")
        when {
            method == "POST" && path == "/api/secret/key" ->
                answer(exchange, 200, secretKey(exchange.requestHeaders.getFirst("Authorization") ?: "", json(body)))
            method == "PUT" && path.startsWith("/api/FeatureSubscription/tokens/") ->
                answer(exchange, 403, JsonPrimitive("The licence server refuses the redemption"))
            method in setOf("POST", "PUT") && path == "/api/Users" -> {
                held["/api/Me"] = body
                answer(exchange, 200, json(body))
            }
            method == "POST" && path == "/api/extensions" -> extension(exchange)
            method == "GET" && path.startsWith("/api/AbacusCode/") ->
                answer(exchange, 200, JsonPrimitive(heldList("/api/AbacusCode").contains(JsonPrimitive(path.substringAfterLast('/')))))
            method == "POST" && path.startsWith("/rolemanager/") && path.contains("/roleRequests/") -> roleRequest(exchange, path, json(body))
            method == "POST" && path == "/pelvefen/request" -> scheduleCall(exchange, json(body).asJsonObject)
            // The notifications published for the application, none yet being an empty list.
            method == "GET" && path.startsWith("/notificationmanager/") -> answer(exchange, 200, heldList(path))
            method == "GET" && path == "/pelvefen/request" ->
                answer(exchange, 200, JsonObject().apply { add("requests", heldList(path)) })
            method == "GET" && path.startsWith("/common/api/") -> held[path]?.let {
                answer(exchange, 200, JsonObject().apply {
                    addProperty("code", "200")
                    addProperty("message", "OK")
                    add("value", json(it))
                })
            } ?: answer(exchange, 404, null)
            method == "GET" && path.startsWith("/testreport/") && path.endsWith("/download") ->
                fileUrl(exchange, host, "/testreport/files/${query["SN"]}_${query["partNumber"]}.pdf") {
                    JsonObject().apply {
                        addProperty("result", "true")
                        addProperty("reportUrl", it)
                    }
                }
            method == "GET" && path == "/library/Download.aspx" ->
                fileUrl(exchange, host, "/library/files/${query["DocumentID"]}_${query["LanguageCode"]}") { JsonPrimitive(it) }
            method == "PUT" -> {
                held[path] = body
                answer(exchange, 200, null)
            }
            method == "POST" -> {
                val value = json(body)
                held[path] = heldList(path).apply { add(value) }.toString().toByteArray()
                answer(exchange, 201, value)
            }
            method == "GET" || method == "HEAD" -> held[path]?.let {
                exchange.responseHeaders.add("Content-Type", "application/octet-stream")
                if (method == "HEAD") exchange.responseHeaders.add("Content-Length", it.size.toString())
                exchange.sendResponseHeaders(200, if (method == "HEAD") -1 else it.size.toLong())
                if (method == "GET") exchange.responseBody.write(it)
            } ?: answer(exchange, 404, null)
            else -> answer(exchange, 405, null)
        }
    }

    /**
     * The secret named in the body (the fixed [CryptographySecret] key, or its IV), sent encrypted
     * with a key and IV derived from the caller's token (PBKDF2, the timestamp as salt): the caller
     * derives the same pair.
     */
    private fun secretKey(token: String, body: JsonElement): JsonObject {
        val name = body.asJsonObject.get("SecretName").asString
        val hex = if (name.equals("IV", ignoreCase = true)) CryptographySecret.IV else CryptographySecret.KEY
        val secret = hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        val timestamp = System.currentTimeMillis().toString()
        val spec = PBEKeySpec(token.toCharArray(), timestamp.toByteArray(Charsets.UTF_16LE).copyOf(8), 2000, 384)
        val derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(derived.copyOfRange(0, 32), "AES"), IvParameterSpec(derived.copyOfRange(32, 48)))
        return JsonObject().apply {
            addProperty("value", Base64.getEncoder().encodeToString(cipher.doFinal(secret)))
            addProperty("timestamp", timestamp)
        }
    }

    /**
     * Keeps a remote-assistance request as the service's own record: id, code, state, unpaid, and
     * each choice sent by its code (product type, country, ...) as the entry of the list held for
     * it, with its labels.
     */
    private fun scheduleCall(exchange: HttpExchange, request: JsonObject) {
        for ((key, list) in choiceLists) {
            val code = request.get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: continue
            held["/pelvefen/$list"]?.let { json(it) }?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.firstOrNull()?.value
                ?.takeIf { it.isJsonArray }?.asJsonArray
                ?.firstOrNull { it.isJsonObject && it.asJsonObject.get("code")?.asString == code }
                ?.let { request.add(key, it) }
        }
        val id = nextId.getAndIncrement()
        request.addProperty("id", id.toString())
        request.addProperty("request_code", "RA-%05d".format(id))
        request.add("state", JsonObject().apply {
            addProperty("code", "PENDING")
            add("label", JsonObject().apply { addProperty("en_US", "Pending") })
        })
        request.addProperty("paid", false)
        request.addProperty("created_datetime", now())
        request.addProperty("modified_datetime", now())
        held["/pelvefen/request"] = heldList("/pelvefen/request").apply { add(request) }.toString().toByteArray()
        answer(exchange, 201, request)
    }

    /** A role request or renewal: kept with its id, role, pending status and date. */
    private fun roleRequest(exchange: HttpExchange, path: String, form: JsonElement) {
        val request = if (form.isJsonObject) form.asJsonObject else JsonObject()
        val segments = path.split('/')
        request.addProperty("id", nextId.getAndIncrement().toString())
        request.addProperty("roleId", segments[segments.size - 2])
        request.addProperty("applicationId", segments[segments.indexOf("applications") + 1])
        request.addProperty("statusId", 1)
        request.addProperty("isRenew", segments.last() == "renew")
        request.addProperty("modified", now())
        val list = path.substringBeforeLast('/') + "/requests"
        held[list] = heldList(list).apply { add(request) }.toString().toByteArray()
        answer(exchange, 201, request)
    }

    /** A warranty extension is a purchase, and purchases here are unpaid: refused with 402. */
    private fun extension(exchange: HttpExchange) = answer(exchange, 402, JsonPrimitive("Payment required"))

    private fun fileUrl(exchange: HttpExchange, host: String, file: String, body: (String) -> JsonElement) =
        if (held.containsKey(file)) answer(exchange, 200, body(host + file)) else answer(exchange, 404, null)

    private fun heldList(path: String): JsonArray =
        held[path]?.let { json(it) }?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

    private fun json(bytes: ByteArray): JsonElement = JsonParser.parseString(String(bytes, Charsets.UTF_8))

    private fun query(raw: String?): Map<String, String> = raw?.split('&')?.filter { '=' in it }?.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    } ?: emptyMap()

    private fun now(): String = iso.format(Date())

    private fun answer(exchange: HttpExchange, status: Int, body: JsonElement?) {
        val bytes = body?.toString()?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    /** A request's choices and the remote-assistance lists that they are chosen from. */
    private val choiceLists = mapOf("product_type" to "product-type", "country" to "country", "device" to "device",
        "assistance_type" to "assistance-type", "time_slot" to "time-slot")

    private val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }

    companion object {
        /** Starts the server on the port given (8480 by default) until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = CloudServer(args.firstOrNull()?.toInt() ?: 8480).start()
            println("cloud server on ${server.baseUrl}")
        }
    }
}
