/*
 * Base adapter for one optional item and an optional click listener. Its helper inflates the view
 * type as a layout resource into the parent without attaching it.
 */
package ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class SingleItemAdapter<D : Any, P : Any>(
    val item: D?,
    private val clickListener: View.OnClickListener? = null,
) : RecyclerView.Adapter<BindingViewHolder<*, *>>() {

    protected fun inflateView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater
            .from(parent.context)
            .inflate(viewType, parent, false)
    }
}
