/*
 * Encrypts and decrypts byte data with AES in CBC mode and PKCS5 padding, and reads whole files
 * into byte arrays. Keys come from one of two places. The password path derives both the key and
 * the IV with PBKDF2. The file path reads them from the "key" and "iv" entries of a FileStore.
 * fetchValues is separate from both: it asks the remote cryptography API for secret values and
 * passes any failure on to the caller.
 */
package app.services2

import android.content.Context
import android.util.Base64
import app.device.contract.ByteCodec
import app.device.contract.FileStore
import com.zenrevo.ecmobile.ecmobileandroid.apis.EpicCryptographyServiceApi
import device.config.DebugLogger
import network.ApiProvider
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class FileCryptoService : ByteCodec {
    private val logTag = FileCryptoService::class.java.canonicalName

    companion object {
        private const val kdfAlgorithm = "PBKDF2WithHmacSHA1"
        private const val cipherTransform = "AES/CBC/PKCS5Padding"
    }

    private fun decryptWithPassword(encryptedString: String, password: String, salt: String): ByteArray {
        try {
            // PBKDF2 with 2000 iterations and a 384-bit output gives exactly the 48 bytes split
            // below. The salt is encoded as UTF-16LE and then cut or zero-padded to 8 bytes. For
            // example, "1234" fills all 8 bytes, while "12" gives 4 bytes followed by 4 zeros, so
            // only the first four salt characters ever count.
            val spec = PBEKeySpec(password.toCharArray(), salt.toByteArray(charset("UTF-16LE")).copyOf(8), 2000, 384)
            val factory = SecretKeyFactory.getInstance(kdfAlgorithm)
            val key = factory.generateSecret(spec)

            // The derived bytes hold the AES key (0..31) followed by the IV (32..47)
            val iv = key.encoded.sliceArray(32..47)
            val encryptedKey = key.encoded.sliceArray(0..31)

            val cipher = Cipher.getInstance(cipherTransform)
            val keySpec = SecretKeySpec(encryptedKey, "AES")
            val ivSpec = IvParameterSpec(iv)

            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)

            // The input is Base64 text, so it is turned into UTF-8 bytes and decoded to raw
            // ciphertext before doFinal.
            val byteString = Base64.decode(encryptedString.toByteArray(charset("UTF-8")), Base64.DEFAULT)

            return cipher.doFinal(byteString)
        } catch (ex: Exception) {
            // Any failure, such as a wrong password, bad padding or invalid Base64, is logged and
            // rethrown, so an empty result always means empty plaintext.
            DebugLogger.logError("Crypto", "Error while decrypting: $ex")
            throw ex
        }
    }

    override fun readBytes(inputStream: InputStream): ByteArray {
        // The buffer is sized by what available() reports at this moment and filled by a single
        // read. The stream is closed afterwards even though the caller opened it.
        val arr = ByteArray(inputStream.available())
        inputStream.read(arr)
        inputStream.close()
        return arr
    }

    /**
     * The key file must hold a valid AES key length (16, 24 or 32 bytes) and the IV file 16 bytes,
     * otherwise cipher.init throws. A new Cipher is created on each call, so calls share no cipher
     * state.
     */
    override fun encodeWith(ssoAuthService: FileStore, context: Context, fileData: ByteArray): ByteArray {
        val keyFile = ssoAuthService.readFile(context, "key")
        val ivFile = ssoAuthService.readFile(context, "iv")

        val cipher = Cipher.getInstance(cipherTransform)
        val keySpec = SecretKeySpec(keyFile, "AES")
        val ivSpec = IvParameterSpec(ivFile)

        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
        return cipher.doFinal(fileData)
    }

    override fun encrypt(value: String, token: String, timestamp: String): ByteArray {
        // Passes token as the password and timestamp as the salt to the PBKDF2 decryption, so the
        // returned bytes are that decryption's plaintext.
        return decryptWithPassword(value, token, timestamp)
    }

    override fun loadBytes(context: Context, fileName: String, directory: String): ByteArray {
        // Builds the path as filesDir/directory/fileName. use closes the stream even if the read
        // throws.
        return FileInputStream(
            File("${context.filesDir.absolutePath}/$directory", fileName)
        ).use { inputStream ->
            val arr = ByteArray(inputStream.available())
            inputStream.read(arr)
            arr
        }
    }

    override fun readFileBytes(file: File): ByteArray = FileInputStream(file).use { inputStream ->
        val arr = ByteArray(inputStream.available())
        inputStream.read(arr)
        arr
    }

    /**
     * Mirrors encodeWith with DECRYPT_MODE and the same stored key and IV. Data encrypted by
     * encodeWith decrypts here only while those files are unchanged.
     */
    override fun decodeWith(ssoAuthService: FileStore, context: Context, fileData: ByteArray): ByteArray {
        val keyFile = ssoAuthService.readFile(context, "key")
        val ivFile = ssoAuthService.readFile(context, "iv")

        val cipher = Cipher.getInstance(cipherTransform)
        val keySpec = SecretKeySpec(keyFile, "AES")
        val ivSpec = IvParameterSpec(ivFile)

        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
        return cipher.doFinal(fileData)
    }

    override suspend fun fetchValues(secret: String, keyType: String): Map<String, Any> {
        // Both building the request body and the API call run inside runCatching.
        val result = runCatching {
            val body = EpicCryptographyServiceApi.SecretBody(secret)
            ApiProvider.instance.cryptographyApi().getSecretKey(keyType, body)
        }
        if (result.isFailure) {
            // A caught failure is rethrown as the same exception, so callers see the original
            // error type.
            result.exceptionOrNull()?.let { throw it }
        }
        return result.getOrNull()!!
    }
}
