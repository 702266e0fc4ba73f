/*
 * Finds the XML or ENC asset that belongs to a numeric description id. listXmlAssets filters the
 * root asset directory by extension, and findAssetForId compares each name's leading number with
 * the id.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import android.content.Context
import android.content.res.AssetManager
import constants.LocaleConstants
import java.io.IOException

class XmlAssetFinder(
    
) {
    companion object {
        private val className = XmlAssetFinder::class.java.canonicalName
    }

    // Collects the digits in front of the first '_' of the asset name
    private fun parseLeadingNumber(str: String) : Int? {
        val numberBuffer = StringBuilder()

        // Non-digits before '_' are skipped rather than ending the scan, so "a1b2_x.xml" gives 12.
        // No digits, or a number too large for Int, gives null.
        for (c in str) {

            if (c == '_') {
                break
            }

            if (c in '0'..'9') {
                numberBuffer.append(c)
            }
        }

        var result: Int? = null

        try {
            result = numberBuffer.toString().toInt()
        } catch (exception : NumberFormatException){

        }

        return result
    }

    /**
     * The extension check uppercases with a fixed locale, so ".xml" and ".Enc" both match. An
     * IOException or a null listing gives an empty list.
     */
    private fun listXmlAssets(assetManager : AssetManager) : List<String>{

        val results: MutableList<String> = mutableListOf()
        val contents: Array<String>?

        try {
            contents = assetManager.list("")
        } catch (exception : IOException){
            return results
        }

        if(contents == null) return results

        for (i in contents.indices){

            if(contents[i].uppercase(LocaleConstants.defaultLocale).endsWith( ".XML") || contents[i].uppercase(LocaleConstants.defaultLocale).endsWith( ".ENC")){
                results.add(contents[i])
            }
        }

        return results
    }

    /**
     * Returns the first match in listing order, or null when no asset matches.
     */
    fun findAssetForId(descriptionId: Int, assetManager : AssetManager, context : Context): String?{

        val assets = listXmlAssets(assetManager)

        for (asset in assets){
            val assetNumber = parseLeadingNumber(asset)

            // Id 138 is served by the asset of id 162
            var deviceNumber = descriptionId
            if (deviceNumber == 138){
                deviceNumber = 162
            }

            if(assetNumber != null && assetNumber == deviceNumber){
                return asset
            }
        }

        return null
    }
}
