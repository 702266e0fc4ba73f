/*
 * View and Context helpers. They set visibility, mark views clickable, store and read three tags
 * under resource ids, and look up resource ids by name. Each has a plain-function twin exposed
 * under its own JVM name.
 */
package app.util

import android.content.Context
import android.view.View
import it.abb.ekipconnect.R

/**
 * Returns the same view, so calls can be chained.
 */
fun View.makeClickable(): View {
    return this.also {
        it.isClickable = true
        it.isFocusable = true
    }
}

/**
 * The position and index readers cast to Int, so they throw unless this was called on the view
 * first.
 */
fun View.setTagData(data: kotlin.Any?, position: Int, index: Int) {
    setTag(R.id.view_tag_data, data)
    setTag(R.id.view_tag_position, position)
    setTag(R.id.view_tag_index, index)
}

@JvmName("setTagDataOn")
fun setTagData(view: View, data: kotlin.Any?, position: Int, index: Int) = view.setTagData(data, position, index)

/**
 * getIdentifier returns 0 when no drawable has that name, and a null name also gives 0.
 */
fun Context.getDrawableId(name: String?): Int {
    return name?.let { resources.getIdentifier(it, "drawable", packageName) } ?: 0
}

fun Context.getStringId(name: String?): Int {
    return name?.let { resources.getIdentifier(it, "string", packageName) } ?: 0
}

@JvmName("getDrawableIdIn")
fun getDrawableId(context: Context, name: String?): Int = context.getDrawableId(name)

@JvmName("getStringIdIn")
fun getStringId(context: Context, name: String?): Int = context.getStringId(name)

fun View.getViewTag(): kotlin.Any? {
    return getTag(R.id.view_tag_data)
}

fun View.getPositionTag(): Int {
    return getTag(R.id.view_tag_position) as Int
}

fun View.getIndexTag(): Int {
    return getTag(R.id.view_tag_index) as Int
}

/**
 * setGone(true) hides the view and frees its space, and false shows it.
 */
infix fun View.setGone(value: kotlin.Boolean) {
    visibility = if (value) View.GONE else View.VISIBLE
}

/**
 * setVisible(false) uses GONE, not INVISIBLE, so the view's space collapses.
 */
infix fun View.setVisible(value: kotlin.Boolean) {
    visibility = if (value) View.VISIBLE else View.GONE
}

@JvmName("setGoneOn")
fun setGone(view: View, value: kotlin.Boolean) = view.setGone(value)

@JvmName("setVisibleOn")
fun setVisible(view: View, value: kotlin.Boolean) = view.setVisible(value)

fun View.setInvisible(value: kotlin.Boolean) {
    visibility = if (value) View.VISIBLE else View.INVISIBLE
}
