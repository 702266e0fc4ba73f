package com.zenrevo.libraries.xt.ar.models

import com.zenrevo.libraries.xt.ar.abstracts.BaseModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Parts or components with article numbers which can be deposited in the slot
 *
 * @property codes List of the codes as key-value pairs
 * @property description This is the description of the part
 */
class SubComp : BaseModel() {

    /**
     * Only codes and video carry Expose, so a Gson instance that requires it reads or writes no
     * other field here.
     */
    @SerializedName("codes")
    @Expose
    var codes: List<Pair<String,String>>? = null
    var name: String? = null
    var description: String? = null
    var image: String? = null

    @Expose
    @SerializedName("video")
    var video: String? = null
    var pdf: String? = null
    var gallery: List<String>? = null
}
