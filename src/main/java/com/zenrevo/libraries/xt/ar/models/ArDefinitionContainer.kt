package com.zenrevo.libraries.xt.ar.models

import com.zenrevo.libraries.xt.ar.abstracts.BaseModel
import java.util.SortedMap

/**
 * Class holding all definition of the different AR components
 *
 * @see Component
 *
 * @property version Defines the version af the json definition
 * @property cloud Defines if the url is available in the internet
 * @property components Defines a sorted map of all components accessible via the article number
 *
 * @see SortedMap
 */
class ArDefinitionContainer : BaseModel() {
    /**
     * -1 means the parsed definition set no version.
     */
    var version: Int = -1
    var cloud: Boolean = false
    /**
     * Stays null when the definition lists no components, so callers must check it.
     */
    var components: SortedMap<String, Component>? = null
}
