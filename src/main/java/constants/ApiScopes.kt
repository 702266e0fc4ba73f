package constants

object ApiScopes {
    /**
     * Scopes for accessing Microsoft Graph API and user profile data.
     */
    val graphScopes = arrayOf("https://graph.microsoft.com/User.Read")

    /**
     * Each array groups the scopes sharing one application id prefix.
     */
    val accessScopes = arrayOf(
        "api://ACCESS_APP_ID/access_as_user",
        "api://ACCESS_APP_ID/TestReport.EPiC.Read"
    )

    val elbackendScopes = arrayOf("api://ELBACKEND_APP_ID/elbackend")

    val apiScopes = arrayOf("api://API_APP_ID/API.Access")

    val raiseScopes = arrayOf("api://BACKEND_APP_ID/User.All")
}
