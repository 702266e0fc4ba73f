/*
 * Provides data binding adapters that set a view's visibility from a bound value, fill a TextView
 * with a description, or load an image into an ImageView. Each visibility attribute is overloaded
 * by value type, and data binding picks the overload from the static type of the layout
 * expression, so the rule for "absent" differs by type. Any? counts only null as absent, Boolean?
 * counts anything but true, CharSequence? counts blank text, and List and Map count empty ones.
 * GONE removes the view from layout, while INVISIBLE keeps its space.
 */
package com.zenrevo.libraries.xt.ar.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.utils.FileHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * 类描述：DataBinding 自定义属性
 *
 * 备注：许多属性并非直接判断为空，可能有字符串空等复杂情况，过于直接反而会产生直接bug
 */
@Suppress("unused")
object BindingAdapters {
    /**
     * Built lazily on the first image load. Glide shows the missing drawable when a load fails and
     * the loading drawable when the model passed to load is null.
     */
    private val GLIDE_REQUEST_OPTIONS by lazy {
        RequestOptions().error(R.drawable.ic_resource_missing)
            .fallback(R.drawable.ic_resource_loading)
    }

    @BindingAdapter("showOrGone")
    @JvmStatic
    fun showOrGone(v: View, d: Any?) {
        // For this Any? overload only null hides the view, so an empty string or empty list bound
        // with a non-specific type still shows it.
        v.visibility = if (d != null) View.VISIBLE else View.GONE
    }

    @BindingAdapter("showOrGone_inverse")
    @JvmStatic
    fun showOrGoneInverse(v: View, d: Any?) {
        v.visibility = if (d == null) View.VISIBLE else View.GONE
    }


    @BindingAdapter("showOrHide")
    @JvmStatic
    fun showOrHide(v: View, d: Any?) {
        v.visibility = if (d != null) View.VISIBLE else View.INVISIBLE
    }

    @BindingAdapter("showOrHide_inverse")
    @JvmStatic
    fun showOrHideInverse(v: View, d: Any?) {
        v.visibility = if (d == null) View.VISIBLE else View.INVISIBLE
    }


    /**
     * With one attribute, data binding hands the previous value (content), then the new one
     * (constructor): the new one is shown, and a blank one clears the text.
     */
    @BindingAdapter("showSubCompDescription")
    @JvmStatic
    fun showSubCompDescription(v: TextView, content: String?, constructor: String?) {
        v.text = if (constructor.isNullOrBlank()) {
            //nothing to display
            null
        } else {
            constructor
        }
    }

    /**
     * Loads the resource image, or shows the missing-resource drawable when no resource is given
     */
    @BindingAdapter("showSubCompImage")
    @JvmStatic
    fun showSubCompImage(i: ImageView, resource: String?) {
        if (resource.isNullOrBlank()) {
            //show missing resource
            i.setImageResource(R.drawable.ic_resource_missing)
        } else {
            val context: Context = i.context
            // The path comes from FileHelper.getResourcePath, and Glide.with(context) ties the
            // request to that context's lifecycle.
            Glide.with(context)
                .load(FileHelper.getResourcePath(context, resource))
                .apply(GLIDE_REQUEST_OPTIONS)
                .into(i)
        }
    }


    @BindingAdapter("showOrGone")
    @JvmStatic
    fun showOrGone(v: View, d: Boolean?) {
        // Null counts like false, so a Boolean that is null or false gives GONE.
        v.visibility = if ((d == true)) View.VISIBLE else View.GONE
    }

    @BindingAdapter("showOrGone_inverse")
    @JvmStatic
    fun showOrGoneInverse(v: View, d: Boolean?) {
        // Null and false both give VISIBLE here, and only true hides the view.
        v.visibility = if ((d != true)) View.VISIBLE else View.GONE
    }


    @BindingAdapter("showOrHide")
    @JvmStatic
    fun showOrHide(v: View, d: Boolean?) {
        v.visibility = if ((d == true)) View.VISIBLE else View.INVISIBLE
    }

    @BindingAdapter("showOrHide_inverse")
    @JvmStatic
    fun showOrHideInverse(v: View, d: Boolean?) {
        v.visibility = if ((d != true)) View.VISIBLE else View.INVISIBLE
    }


    @BindingAdapter("showOrGone")
    @JvmStatic
    fun showOrGone(v: View, d: CharSequence?) {
        // Blank text counts as absent, so "  " gives GONE, unlike the Any? overload, which would
        // show the view.
        v.visibility = if (d.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    @BindingAdapter("showOrGone_inverse")
    @JvmStatic
    fun showOrGoneInverse(v: View, d: CharSequence?) {
        v.visibility = if (d.isNullOrBlank()) View.VISIBLE else View.GONE
    }


    @BindingAdapter("showOrHide")
    @JvmStatic
    fun showOrHide(v: View, d: CharSequence?) {
        v.visibility = if (d.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
    }

    @BindingAdapter("showOrHide_inverse")
    @JvmStatic
    fun showOrHideInverse(v: View, d: CharSequence?) {
        v.visibility = if (d.isNullOrBlank()) View.VISIBLE else View.INVISIBLE
    }


    @BindingAdapter("showOrGone")
    @JvmStatic
    fun showOrGone(v: View, d: List<*>?) {
        // A list that is non-null but empty also gives GONE.
        v.visibility = if (d.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    @BindingAdapter("showOrGone_inverse")
    @JvmStatic
    fun showOrGoneInverse(v: View, d: List<*>?) {
        v.visibility = if (d.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    @BindingAdapter("showOrHide")
    @JvmStatic
    fun showOrHide(v: View, d: List<*>?) {
        v.visibility = if (d.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
    }

    @BindingAdapter("showOrHide_inverse")
    @JvmStatic
    fun showOrHideInverse(v: View, d: List<*>?) {
        v.visibility = if (d.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
    }


    /**
     * Binds only when both attributes are set. A non-blank description wins; otherwise the string
     * resource id is used. An id of 0 or null clears the text, because 0 is never a valid Android
     * resource id. For example, ("", R.string.x) shows R.string.x, and (" ", 0) clears the text.
     */
    @BindingAdapter(value = ["showSubCompDescription", "showSubCompDescriptionId"])
    @JvmStatic
    fun showSubCompDescription(v: TextView, description: String?, descriptionId: Int?) {
        //show description first
        if (description.isNullOrBlank()) {
            //show description id
            if (descriptionId == null || descriptionId == 0) {
                //nothing to display
                v.text = null
            } else {
                v.setText(descriptionId)
            }
        } else {
            v.text = description
        }
    }


    @BindingAdapter("showOrGone")
    @JvmStatic
    fun showOrGone(v: View, d: Map<*, *>?) {
        // Same rule as the List overload: a map that is null or empty gives GONE.
        v.visibility = if (d.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    @BindingAdapter("showOrGone_inverse")
    @JvmStatic
    fun showOrGoneInverse(v: View, d: Map<*, *>?) {
        v.visibility = if (d.isNullOrEmpty()) View.VISIBLE else View.GONE
    }


    @BindingAdapter("showOrHide")
    @JvmStatic
    fun showOrHide(v: View, d: Map<*, *>?) {
        v.visibility = if (d.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
    }

    @BindingAdapter("showOrHide_inverse")
    @JvmStatic
    fun showOrHideInverse(v: View, d: Map<*, *>?) {
        v.visibility = if (d.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
    }

    //pair

    @BindingAdapter("showOrGone")
    @JvmStatic
    fun showOrGone(v: View, d: Pair<CharSequence?, CharSequence?>?) {
        // GONE only when the pair is null or both parts are blank, so ("A", null) stays VISIBLE.
        v.visibility = if (d?.first.isNullOrBlank() && d?.second.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    @BindingAdapter("showOrGone_inverse")
    @JvmStatic
    fun showOrGoneInverse(v: View, d: Pair<CharSequence?, CharSequence?>?) {
        // VISIBLE when either part is blank, so ("A", null) is VISIBLE here as well as in
        // showOrGone. Only a pair with both parts non-blank, such as ("A", "B"), gives GONE.
        v.visibility = if (d?.first.isNullOrBlank() || d?.second.isNullOrBlank()) View.VISIBLE else View.GONE
    }


    @BindingAdapter("showOrHide")
    @JvmStatic
    fun showOrHide(v: View, d: Pair<CharSequence?, CharSequence?>?) {
        // Same test as the Pair showOrGone, but it gives INVISIBLE instead of GONE.
        v.visibility = if (d?.first.isNullOrBlank() && d?.second.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
    }

    @BindingAdapter("showOrHide_inverse")
    @JvmStatic
    fun showOrHideInverse(v: View, d: Pair<CharSequence?, CharSequence?>?) {
        // Same test as the Pair showOrGone_inverse: either blank part gives VISIBLE.
        v.visibility = if (d?.first.isNullOrBlank() || d?.second.isNullOrBlank()) View.VISIBLE else View.INVISIBLE
    }

}
