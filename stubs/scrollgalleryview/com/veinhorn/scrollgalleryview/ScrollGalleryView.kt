// Stand-in for veinhorn's ScrollGalleryView (the library is not served by any registry): a pager of
// images with a strip of thumbnails under it. Only the members that the AR viewer calls.
package com.veinhorn.scrollgalleryview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.otaliastudios.zoom.ZoomImageView

class ScrollGalleryView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun interface OnImageClickListener {
        fun onClick(position: Int)
    }

    fun interface OnImageLongClickListener {
        fun onClick(position: Int)
    }

    private val media = mutableListOf<MediaInfo>()
    private val pager = ViewPager(context)
    private val thumbnails = LinearLayout(context)
    private var settings = GallerySettings.from(null).build()
    private var imageClick: OnImageClickListener? = null
    private var imageLongClick: OnImageLongClickListener? = null

    /**
     * Pages are plain image views added straight to the pager, so the fragment manager in the
     * settings is never used, while the library shows each page in a fragment.
     */
    private val pagerAdapter = object : PagerAdapter() {
        override fun getCount() = media.size
        override fun isViewFromObject(view: View, item: Any) = view === item
        override fun getItemPosition(item: Any) = POSITION_NONE
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = if (settings.zoomEnabled) ZoomImageView(context) else ImageView(context)
            image.setOnClickListener { imageClick?.onClick(position) }
            image.setOnLongClickListener { imageLongClick?.onClick(position); imageLongClick != null }
            media[position].mediaLoader.loadMedia(context, image)
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return image
        }
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }

    init {
        orientation = VERTICAL
        pager.id = View.generateViewId()
        pager.adapter = pagerAdapter
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        val strip = HorizontalScrollView(context)
        strip.addView(thumbnails)
        addView(strip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Removes every image and thumbnail. */
    fun clearGallery() {
        media.clear()
        thumbnails.removeAllViews()
        pagerAdapter.notifyDataSetChanged()
    }

    /** Appends images, each with a thumbnail that selects its page. */
    fun addMedia(items: List<MediaInfo>) {
        for (item in items) {
            val position = media.size
            media.add(item)
            val thumbnail = ImageView(context)
            thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
            thumbnail.setOnClickListener { pager.currentItem = position }
            item.mediaLoader.loadMedia(context, thumbnail)
            thumbnails.addView(thumbnail, LayoutParams(settings.thumbnailSize, settings.thumbnailSize))
        }
        pagerAdapter.notifyDataSetChanged()
    }

    class Builder internal constructor(private val view: ScrollGalleryView) {
        fun settings(settings: GallerySettings) = apply { view.settings = settings }
        fun onImageClickListener(listener: OnImageClickListener) = apply { view.imageClick = listener }
        fun onImageLongClickListener(listener: OnImageLongClickListener) = apply { view.imageLongClick = listener }
        fun addOnPageChangeListener(listener: ViewPager.OnPageChangeListener) =
            apply { view.pager.addOnPageChangeListener(listener) }
        fun build() = view
    }

    companion object {
        @JvmStatic
        fun from(view: ScrollGalleryView) = Builder(view)
    }
}

/** Loads one image into an ImageView. */
interface MediaLoader {
    /**
     * One method with no callback, used for the thumbnails too, while the library's loader has a
     * separate loadThumbnail and reports when loading finishes.
     */
    fun loadMedia(context: Context, imageView: ImageView)
}

class MediaInfo private constructor(val mediaLoader: MediaLoader, val description: String?) {
    companion object {
        @JvmStatic
        fun mediaLoader(loader: MediaLoader) = MediaInfo(loader, null)

        @JvmStatic
        fun mediaLoader(loader: MediaLoader, description: String) = MediaInfo(loader, description)
    }
}

/** Turns image addresses into gallery entries. */
abstract class MediaHelper {
    abstract fun image(url: String): MediaInfo
    abstract fun image(url: String, description: String): MediaInfo
    abstract fun images(vararg urls: String): List<MediaInfo>
    abstract fun images(urls: List<String>): List<MediaInfo>
}

class GallerySettings private constructor(
    val fragmentManager: androidx.fragment.app.FragmentManager?,
    val thumbnailSize: Int,
    val zoomEnabled: Boolean,
) {
    class Builder internal constructor(private val fragmentManager: androidx.fragment.app.FragmentManager?) {
        private var thumbnailSize = 100
        private var zoomEnabled = false
        fun thumbnailSize(size: Int) = apply { thumbnailSize = size }
        fun enableZoom(enabled: Boolean) = apply { zoomEnabled = enabled }
        fun build() = GallerySettings(fragmentManager, thumbnailSize, zoomEnabled)
    }

    companion object {
        @JvmStatic
        fun from(fragmentManager: androidx.fragment.app.FragmentManager?) = Builder(fragmentManager)
    }
}
