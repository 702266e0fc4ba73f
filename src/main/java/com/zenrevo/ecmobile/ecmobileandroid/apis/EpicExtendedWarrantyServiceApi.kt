package com.zenrevo.ecmobile.ecmobileandroid.apis

import androidx.annotation.Keep
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import warranty.ExpirationDateItem
import warranty.ExtendedWarrantyProductInfo
import warranty.ObservableItem
import warranty.ParcelableItem
import warranty.ProductInfo
import warranty.ProductItem
import warranty.WarrantyDraft
import warranty.WarrantyProfile

/**
 * Every path starts with a slash, so Retrofit resolves it from the host root. The token goes into
 * the Authorization header exactly as passed, so any scheme prefix must already be in it. Path
 * casing differs between calls, as with Products and products, and each path is sent as written.
 * The ALREADY_PURCHASED default for selectedItemType is a Kotlin default argument, so the caller
 * fills it in and it still reaches Retrofit as a query value. isForEndUser is sent as true or
 * false. These suspend functions return body types, so a non-2xx response throws an HttpException
 * instead of returning a value. validateAbacusCode therefore never returns false for an error
 * status. saveCurrentUser and updateCurrentUser return Unit and discard the response body.
 */
@Keep
interface EpicExtendedWarrantyServiceApi {

    /**
     * Get user profile Warranty object.
     *
     * @return The user profile object.
     */
    @GET("/api/Me")
    @Headers("Content-Type: application/json")
    suspend fun getCurrentUser(
        @Header("Authorization") token: String
    ): WarrantyProfile

    /**
     * Add user profile Warranty object.
     *
     * @param profile The user object.
     */
    @POST("/api/Users")
    @Headers("Content-Type: application/json")
    suspend fun saveCurrentUser(
        @Header("Authorization") token: String,
        @Body profile: WarrantyProfile
    )

    /**
     * Update user profile Warranty object.
     *
     * @param profile The user object.
     */
    @PUT("/api/Users")
    @Headers("Content-Type: application/json")
    suspend fun updateCurrentUser(
        @Header("Authorization") token: String,
        @Body profile: WarrantyProfile
    )

    /**
     * Get the customer countries list available in the Warranty section.
     *
     * @return The list of countries.
     */
    @GET("/api/Countries")
    @Headers("Content-Type: application/json")
    suspend fun getCountries(
        @Header("Authorization") token: String
    ): List<ObservableItem>

    /**
     * Get the warranty products category available in the Warranty section.
     *
     * @param isForEndUser <"true" if you want get products for end user else "false">
     * @param selectedItemType by default = "ALREADY_PURCHASED"
     * @return The list of warranty products category.
     */
    @GET("/api/ProductCategories")
    @Headers("Content-Type: application/json")
    suspend fun getProductsCategories(
        @Header("Authorization") token: String,
        @Query("isForEndUser") isForEndUser: Boolean,
        @Query("selectedItemType") selectedItemType: String = "ALREADY_PURCHASED"
    ):  List<ParcelableItem>


    /**
     * Get the available warranties for the given product.
     *
     * @param token The user token.
     * @param productId The product id.
     * @return The available warranties response.
     */
    @GET("/api/Products/{productId}")
    @Headers("Content-Type: application/json")
    suspend fun getProductsAvailableWarranties(
        @Header("Authorization") token: String,
        @Path("productId") productId: String
    ): ProductInfo

    /**
     * Get the warranty products for a category available in the Warranty section.
     *
     * @param productId The warranty product category id
     * @param isForEndUser <"true" if you want get products for end user else "false">
     * @param selectedItemType by default = "ALREADY_PURCHASED"
     * @return The list of warranty products for a category.
     */
    @GET("/api/ProductCategories/{productId}/extension")
    @Headers("Content-Type: application/json")
    suspend fun getProductsCategoryProducts(
        @Header("Authorization") token: String,
        @Path("productId") productId: String,
        @Query("isForEndUser") isForEndUser: Boolean,
        @Query("selectedItemType") selectedItemType: String = "ALREADY_PURCHASED"
    ): List<ProductItem>

    /**
     * Get the production date of a device.
     *
     * @param productId The product id
     * @param serialNumber The device Serial Number
     * @return The device production date.
     */
    @GET("/api/products/{productId}/productiondate/{serialNumber}")
    @Headers("Content-Type: application/json")
    suspend fun getDeviceProductionDate(
        @Header("Authorization") token: String,
        @Path("productId") productId: String,
        @Path("serialNumber") serialNumber: String
    ): ExpirationDateItem

    /**
     * Send a new warranty extension request.
     *
     * @param draft The request object.
     * @return The response string.
     */
    @POST("/api/extensions")
    @Headers("Content-Type: application/json")
    suspend fun requestWarrantyExtension(
        @Header("Authorization") token: String,
        @Body draft: WarrantyDraft
    ): String

    /**
     * Validate an Abacus Code.
     *
     * @param abacusCode The Abacus code.
     * @return true if a valid response is received.
     */
    @GET("/api/AbacusCode/{abacusCode}")
    @Headers("Content-Type: application/json")
    suspend fun validateAbacusCode(
        @Header("Authorization") token: String,
        @Path("abacusCode") abacusCode: String
    ): Boolean

    /**
     * Get the warranty information for a SN
     *
     * @param serialNumber The device Serial Number.
     * @return The warranty response.
     */
    @GET("/api/extensions/{serialNumber}")
    @Headers("Content-Type: application/json")
    suspend fun getWarrantyInformations(
        @Header("Authorization") token: String,
        @Path("serialNumber") serialNumber: String
    ): ExtendedWarrantyProductInfo

}
