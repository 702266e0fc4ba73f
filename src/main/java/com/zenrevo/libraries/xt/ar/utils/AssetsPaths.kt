/*
 * Pairs each product series, xt and emax2, with the file names of its XML, DAT and JSON asset
 * definitions; being const, every use is inlined.
 */
package com.zenrevo.libraries.xt.ar.utils

/**
* File names of assets.
*/
internal object AssetsPaths {
    const val AR_XML_FILENAME_XT = "xt-series.xml"
    const val AR_DAT_FILENAME_XT = "xt-series.dat"
    const val AR_XML_FILENAME_EMAX2 = "emax2-series.xml"
    const val AR_DAT_FILENAME_EMAX2 = "emax2-series.dat"
    // JSON definitions
    const val AR_JSON_FILENAME_XT = "xt-series.json"
    const val AR_JSON_FILENAME_EMAX2 = "emax2-series.json"
}
