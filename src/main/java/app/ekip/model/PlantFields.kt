/*
 * Each function returns the named DevicePlantInfo field, or "---" when the info object or that
 * field is null.
 */
package app.ekip.model

fun typeTextOrDash(info: DevicePlantInfo?): CharSequence = info?.type ?: "---"

fun clientCodeTextOrDash(info: DevicePlantInfo?): CharSequence = info?.clientCode ?: "---"

fun companyTextOrDash(info: DevicePlantInfo?): CharSequence = info?.company ?: "---"

fun idTextOrDash(info: DevicePlantInfo?): CharSequence = info?.id ?: "---"

fun siteIdTextOrDash(info: DevicePlantInfo?): CharSequence = info?.siteId ?: "---"
