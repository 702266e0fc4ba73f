/*
 * Envelope that Gson fills from the JSON keys code, message and value; any key that is absent
 * leaves its field null.
 */
package it.abb.foundation.abstracts

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class AbbNetworkResponse<T> {
    
    @SerializedName("code")
    var code:String? = null
    
    @SerializedName("message")
    var message:String? = null
    
    @SerializedName("value")
    var value:T? = null
}
