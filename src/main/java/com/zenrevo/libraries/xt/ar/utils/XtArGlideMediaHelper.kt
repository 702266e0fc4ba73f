/*
 * Adapts the gallery's MediaHelper so that each image URL becomes a MediaInfo backed by an
 * XtArGlideImageLoader. The vararg overload forwards to the list overload, which maps URLs one by
 * one in their given order.
 */
package com.zenrevo.libraries.xt.ar.utils

import com.veinhorn.scrollgalleryview.MediaHelper
import com.veinhorn.scrollgalleryview.MediaInfo

class XtArGlideMediaHelper : MediaHelper() {
    override fun image(url: String): MediaInfo {
        return MediaInfo.mediaLoader(XtArGlideImageLoader(url))
    }

    override fun image(url: String, description: String): MediaInfo {
        return mediaInfo(url, description)
    }

    override fun images(vararg urls: String): List<MediaInfo> {
        return images(urls.asList())
    }

    override fun images(urls: List<String>): List<MediaInfo> {
        val result = mutableListOf<MediaInfo>()

        for (url in urls) {
            result.add(mediaInfo(url))
        }

        return result
    }

    /**
     * Attaches a description only when one is passed, so the list overload builds entries without
     * one.
     */
    private fun mediaInfo(url: String, description: String? = null): MediaInfo {
        return if (description != null) MediaInfo.mediaLoader(XtArGlideImageLoader(url), description)
        else MediaInfo.mediaLoader(XtArGlideImageLoader(url))
    }
}
