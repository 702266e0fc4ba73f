/*
 * Serializable base type for model classes; declares no members.
 */
package com.zenrevo.libraries.xt.ar.abstracts

import java.io.Serializable

abstract class BaseModel : Serializable
