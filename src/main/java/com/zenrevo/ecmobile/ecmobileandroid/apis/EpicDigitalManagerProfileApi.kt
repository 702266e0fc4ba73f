/*
 * Declares the Retrofit calls that read the current user's roles and permissions, list the roles
 * an application offers, and submit role requests or renewals. Every call takes the caller's
 * Authorization header and sends fixed JSON content-type and app-version headers. All paths embed
 * the same application id, so changing it means editing each path.
 */
package com.zenrevo.ecmobile.ecmobileandroid.apis

import androidx.annotation.Keep
import app.dima.role.DiMaRoleList
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import roles.MemberGrants
import roles.OptionGroup
import roles.RequestForm
import roles.RoleRequest

@Keep
interface EpicDigitalManagerProfileApi {

    /**
     * Returns the roles the current user already holds, as a DiMaRoleList.
     */
    @GET("/rolemanager/api/v2/applications/00000000-0000-0000-0000-000000000000/currentUser/roles")
    @Headers("Content-Type: application/json", "x-app-version: epic_android-3.4.0")
    suspend fun getCurrentUserRoles(
        @Header("Authorization") bearerToken: String
    ): DiMaRoleList

    @GET("/rolemanager/api/v2/applications/00000000-0000-0000-0000-000000000000/currentUser/allPermissions")
    @Headers("Content-Type: application/json", "x-app-version: epic_android-3.4.0")
    suspend fun getCurrentUserPermissions(
        @Header("Authorization") bearerToken: String
    ): MemberGrants

    @GET("/rolemanager/api/v2/applications/00000000-0000-0000-0000-000000000000/roles")
    @Headers("Content-Type: application/json", "x-app-version: epic_android-3.4.0")
    suspend fun getRoles(
        @Header("Authorization") bearerToken: String,
    ): OptionGroup

    /**
     * roleId fills the path segment, and the service answers with the created RoleRequest.
     */
    @POST("/rolemanager/api/v2/roleRequests/applications/00000000-0000-0000-0000-000000000000/roles/{roleId}/requests")
    @Headers("Content-Type: application/json", "x-app-version: epic_android-3.4.0")
    suspend fun createNewUserRoleRequest(
        @Header("Authorization") bearerToken: String,
        @Path("roleId") roleId: String,
        @Body requestForm: RequestForm?
    ): RoleRequest

    /**
     * Takes the same parameters as createNewUserRoleRequest but posts to the renew path instead of
     * requests.
     */
    @POST("/rolemanager/api/v2/roleRequests/applications/00000000-0000-0000-0000-000000000000/roles/{roleId}/renew")
    @Headers("Content-Type: application/json", "x-app-version: epic_android-3.4.0")
    suspend fun createNewUserRoleRenew(
        @Header("Authorization") bearerToken: String,
        @Path("roleId") roleId: String,
        @Body requestForm: RequestForm?
    ): RoleRequest

}
