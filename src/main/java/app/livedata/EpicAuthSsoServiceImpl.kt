/*
 * Keeps a token id and token both in memory and in encrypted preferences, stores Base64-encoded
 * byte values under caller-chosen keys, and builds a signed-in user profile from several remote
 * calls. The getters reload their field from preferences when given a context and otherwise return
 * the last in-memory value. buildPath writes both the fields and the preferences. fetchDocument
 * loads the base profile with the given key, adds permissions and role only when the firmware
 * source yields a token, then adds the image and manager info, and finally saves the profile.
 * createRequest uploads a photo with the in-memory token, so that token must already be set.
 */
package app.livedata

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import app.graph.GraphUser
import app.util.bearerHeader
import app.util.encryptedPreferences
import app.util3.saveUserProfile
import device.config.AuthManager
import device.config.DeviceFileManager
import app.device.contract.FileStore
import app.device.contract.ResultSource
import com.github.kittinunf.fuel.Fuel
import org.jdeferred.Promise
import network.ApiProvider
import org.jdeferred.impl.DeferredObject
import settings.CloudSettings
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

class EpicAuthSsoServiceImpl : FileStore {

    /**
     * Mirrors the "TokenId" preference; null until it is loaded, set or cleared.
     */
    private var tokenId: String? = null

    private var token: String? = null

    init {
        AuthManager.genericSource
    }

    /**
     * In-memory values are always cleared, but the stored values are removed only when a context
     * is given.
     */
    override fun clearCache(context: Context?) {
        token = null
        tokenId = null
        context?.encryptedPreferences()?.edit()?.remove("TokenId")?.remove("Token")?.apply()
    }

    /**
     * With a context, the field is overwritten even when the preference is missing, which resets
     * it to null.
     */
    override fun getDefaultName(context: Context?): String? {
        if (context != null) {
            tokenId = context.encryptedPreferences().getString("TokenId", null)
        }
        return tokenId
    }

    override fun getDirectory(context: Context?): String? {
        if (context != null) {
            token = context.encryptedPreferences().getString("Token", null)
        }
        return token
    }

    /**
     * Returns the token argument unchanged; the preferences are written asynchronously through
     * apply.
     */
    override fun buildPath(context: Context?, tokenId: String?, token: String?): String? {
        this@EpicAuthSsoServiceImpl.tokenId = tokenId
        this@EpicAuthSsoServiceImpl.token = token
        context?.encryptedPreferences()?.edit()
            ?.putString("TokenId", tokenId)
            ?.putString("Token", token)
            ?.apply()
        return token
    }

    override fun readFile(context: Context?, secret: String): ByteArray? {
        return if (context != null) {
            // Values are stored Base64-encoded by writeFile; a missing key yields null rather than
            // an empty array.
            context.encryptedPreferences().getString(secret, null)?.let {
                Base64.decode(it, Base64.DEFAULT)
            }
        } else {
            // Without a context, the stored value cannot be read, so no secret is returned.
            null
        }
    }

    /**
     * Returns the input even when no context is given and nothing is stored.
     */
    override fun writeFile(context: Context?, secret: String, value: ByteArray): ByteArray {
        context?.encryptedPreferences()?.edit()
            ?.putString(secret, Base64.encodeToString(value, Base64.DEFAULT))?.apply()
        return value
    }

    /**
     * A failure of the base getProfile call propagates to the caller. The later helpers catch
     * their own errors, so they only leave fields unset.
     */
    override suspend fun fetchDocument(context: Context, key: String): GraphUser {
        val user: GraphUser =
            ApiProvider.profileManagerService().getProfile(bearerHeader(key))
        val token: String? = AuthManager.firmwareSource.fetchToken(context)
        if(token != null) {
            readProfileInfoUserPermissions(context,token,user )
            readProfileInfoUserRole(context,token,user)
        }

        readProfileInfoUserImage(context,key, user)

        readProfileInfoUserManager(context, key, user)

        context.encryptedPreferences().saveUserProfile(user)

        return user
    }


    override fun createRequest(
        accountService: ResultSource, resultUri: Uri
    ): Promise<*, *, *> {
        val deferred = DeferredObject<Any, Any, Any>()
        val buffer = ByteArray(1024)
        val baos = ByteArrayOutputStream()
        // Reads the whole file into memory in 1024-byte chunks before the request is built.
        FileInputStream(File(resultUri.path)).use { fis ->
            var len = fis.read(buffer)
            while (-1 != len) {
                baos.write(buffer, 0, len)
                len = fis.read(buffer)
            }
        }
        // The escaped dollar sign keeps the path literally ending in me/photo/$value; the header
        // uses whatever token was last set or loaded.
        Fuel.put(CloudSettings.baseUrl + ApiProvider.GRAPH_FOLDER + "me/photo/\$value")
            .header("Authorization", bearerHeader(token))
            .body(ByteArrayInputStream(baos.toByteArray()))
            .response { request, response, result ->
            if (response.statusCode == 200) {
                // On success the uploaded bytes, not the response body, are decoded into the image
                // of the GraphUser held by accountService, if there is one.
                val bytes = baos.toByteArray()
                (accountService.result.value as GraphUser?)?.image =
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                deferred.resolve(response.data)
            } else {
                deferred.reject(result)
            }
        }
        return deferred.promise()
    }

    private suspend fun readProfileInfoUserRole(
        context: Context,
        token: String,
        user: GraphUser
    ) {
        // Any failure while resolving the role leaves the profile unchanged
        try {
            // A failed role call becomes null, which falls through to USER with no role object and
            // no expiry.
            val managerInfo = try {
                 ApiProvider.digitalManagerProfileApi().getCurrentUserRoles(bearerHeader(token))
            }catch (e:Exception) {
                null
            }
            val profileRoles = managerInfo?.let {
                val roles = managerInfo.list
                // Checks roles in priority order DEVELOP, SPECIAL_USER, then USER. For example,
                // roles [USER, DEVELOP] give DEVELOP. A list with no matching name gives USER with
                // a null role and a null expiry.
                var role = roles.firstOrNull { it.name == GraphUser.ProfileRole.DEVELOP.value }
                if( role != null ) return@let Triple(GraphUser.ProfileRole.DEVELOP, role, role.expirationDate )
                role = roles.firstOrNull { it.name == GraphUser.ProfileRole.SPECIAL_USER.value }
                if( role != null ) return@let Triple(GraphUser.ProfileRole.SPECIAL_USER, role, role.expirationDate )
                role = roles.firstOrNull { it.name == GraphUser.ProfileRole.USER.value }
                Triple(GraphUser.ProfileRole.USER, role, role?.expirationDate )
            }?:Triple(GraphUser.ProfileRole.USER, null, null )
            user.profileRole = profileRoles.first
            user.cache = profileRoles.second
            user.profileRoleExpire = profileRoles.third
        }catch (e:Throwable) {
        }
    }

    private suspend fun readProfileInfoUserPermissions(
        context: Context,
        token: String,
        user: GraphUser
    ) {
        // A failed call leaves permissions null rather than empty.
        val remotePermissions = try {
            ApiProvider.digitalManagerProfileApi().getCurrentUserPermissions(bearerHeader(token))
        }catch (e:Exception) {
            null
        }
        val permission = try {
            // Drops null grants from the list.
            remotePermissions?.activeGrants?.filterNotNull()
        }catch (e:Exception) {
            null
        }

        user.permissions = permission
    }

    private suspend fun readProfileInfoUserManager(
        context: Context,
        key: String,
        user: GraphUser
    ) {
        val managerInfoBearerHeader = try {
            // A null user id throws inside the try, so it also ends as null manager info.
            ApiProvider.profileManagerService().getProfileManagerInfo(bearerHeader(key),user.id!!)
        }catch (e:Exception) {
            null
        }

        user.managerInfo = managerInfoBearerHeader
    }

    private suspend fun readProfileInfoUserImage(
        context: Context,
        key: String,
        user: GraphUser
    ) {
        // Reads the previously cached avatar; an empty array means nothing is cached.
        val avatarOld = DeviceFileManager.readFileBytes(context, "avatar", "cache")
        val avatar = try {
            val imageBytes   = ApiProvider.profileImageService().getProfileImage(bearerHeader(key))
            imageBytes.byteStream().use {
                 it.readBytes()
            }
        }catch (e:Throwable) {
            // A failed download becomes an empty array, which the branches below treat as "nothing
            // downloaded".
            byteArrayOf()
        }

        if(avatar.isNotEmpty()) {
            DeviceFileManager.writeBytes(context, "avatar", "cache", avatar)
        }

        // Prefer the downloaded avatar, fall back to the cached one
        val image = if(avatarOld.isNotEmpty() && avatar.isEmpty()) {
            // Cached avatar with no download: the old image is used.
            avatarOld
        } else if(avatarOld.isEmpty() && avatar.isNotEmpty()) {
            DeviceFileManager.writeBytes(context, "avatar", "cache", avatar)
            avatar
        } else if(avatarOld.isNotEmpty() && avatar.isNotEmpty()) {
            // Both are present: the cache is rewritten only when the bytes differ, and the fresh
            // avatar wins.
            if(!avatarOld.contentEquals(avatar))
                DeviceFileManager.writeBytes(context, "avatar", "cache", avatar)
            avatar
        }else {
            // Neither is available, so user.image is left untouched.
            null
        }

        // A decode exception is swallowed and leaves user.image as it was.
        if(image != null && image.isNotEmpty()) try{
            user.image = BitmapFactory.decodeByteArray(image, 0, image.size)
        }catch (e:Exception) {

        }
    }
}
