package it.abb.foundation.abstracts

import androidx.annotation.Keep
import pe.c_2

@Keep
class AbbNetworkResponse<T> {
    
    @c_2("code")
    var code:String? = null
    
    @c_2("message")
    var message:String? = null
    
    @c_2("value")
    var value:T? = null
}
