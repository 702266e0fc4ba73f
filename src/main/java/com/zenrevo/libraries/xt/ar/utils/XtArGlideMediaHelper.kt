package com.zenrevo.libraries.xt.ar.utils

class XtArGlideMediaHelper : nf.a_2() {
    override fun image(url: String): mf.a_2 {
        return mf.a_2.c(XtArGlideImageLoader(url))
    }

    override fun image(url: String, description: String): mf.a_2 {
        return mediaInfo(url, description)
    }

    override fun images(vararg urls: String): List<mf.a_2> {
        return images(urls.asList())
    }

    override fun images(urls: List<String>): List<mf.a_2> {
        val result = mutableListOf<mf.a_2>()

        for (url in urls) {
            result.add(mediaInfo(url))
        }

        return result
    }

    /**
     * A null description gives the same result as image(url), so list entries carry no
     * description.
     */
    private fun mediaInfo(url: String, description: String? = null): mf.a_2 {
        return if (description != null) mf.a_2.d(XtArGlideImageLoader(url), description)
        else mf.a_2.c(XtArGlideImageLoader(url))
    }
}
