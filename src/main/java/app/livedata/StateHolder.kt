package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.device.contract.ResultSource
import app.graph.GraphUser

class StateHolder : ResultSource {
    private val liveData: LiveData<GraphUser> = MutableLiveData<GraphUser>()

    /**
     * The cast holds because the field is always created as a MutableLiveData instance.
     */
    override fun post(result: GraphUser) {
        (this.result as MutableLiveData<GraphUser>).postValue(result)
    }

    override val result: LiveData<GraphUser>
        get() = liveData
}
