/*
 * Internal singleton that currently declares no members or behavior.
 */
package com.zenrevo.libraries.xt.ar.utils

internal object ColorHelper {

}
