package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.z_2
import app.device.contract.ResultSource
import app.graph.GraphUser

class StateHolder : ResultSource {
    private val liveData: LiveData<GraphUser> = z_2<GraphUser>()

    /**
     * The cast holds because the field is always created as a z_2 instance.
     */
    override fun post(result: GraphUser) {
        (getResult() as z_2<GraphUser>).l(result)
    }

    override fun getResult(): LiveData<GraphUser> {
        return liveData
    }
}
