package api

import client.RequestBuilder
import client.RequestProvider

object DebugLog : RequestProvider by RequestBuilder.create() {
    private var debugEnabled = false

    /**
     * The block runs only when debugEnabled is true.
     */
    fun debugLog(block: qg.a_2<String>) {
        if (debugEnabled) {
            println(block.invoke())
        }
    }
}
