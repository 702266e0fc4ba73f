/*
 * Declares posting a GraphUser alongside a LiveData result of the same type.
 */
package app.device.contract

import androidx.lifecycle.LiveData
import app.graph.GraphUser

interface ResultSource {
    fun post(user: GraphUser)
    val result: LiveData<GraphUser>
}
