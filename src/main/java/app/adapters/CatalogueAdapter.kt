/*
 * Shows catalogue entries given as (title, abstract) pairs, each with an image picked by building
 * a drawable name from the title. setItems copies the pairs and redraws the list.
 * onCreateViewHolder looks up the three views once per holder, and onBindViewHolder resolves the
 * image by name on each bind.
 */
package app.adapters

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.getDrawableId
import it.abb.ekipconnect.R

class CatalogueAdapter : RecyclerView.Adapter<CatalogueAdapter.CatalogueViewHolder>() {

    private val items = mutableListOf<Pair<String, String>>()

    override fun onBindViewHolder(holder: CatalogueViewHolder, position: Int) {
        // The view fields are always set in onCreateViewHolder, so the non-null assertions hold
        // for holders this adapter creates.
        val context = holder.imageView!!.context

        // Spaces are removed and the title is lowercased, so "Ekip UP+" becomes
        // "product_family_ekipup+", which the next step maps to "product_family_ekipuppro".
        val formattedDeviceNameId = "product_family_${items[position].first.replace(" ", "").lowercase()}"
        val res = formattedDeviceNameId.let {
            if (it == "product_family_ekipup+") {
                "product_family_ekipuppro"
            } else {
                it
            }
        }

        val resId = context.getDrawableId(res)
        // An id of 0 means no such drawable; the image is then cleared so a recycled row drops its
        // old picture.
        val drawable: Drawable? = if (resId != 0) {
            ResourcesCompat.getDrawable(context.resources, resId, context.theme)
        } else {
            null
        }
        holder.imageView!!.setImageDrawable(drawable)
        holder.titleTextView!!.text = items[position].first
        holder.abstractTextView!!.text = items[position].second
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogueViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_smr_catalogue_item, parent, false)
        val holder = CatalogueViewHolder(view)

        holder.imageView = view.findViewById(R.id.imageView)
        holder.titleTextView = view.findViewById(R.id.titleTextView)
        holder.abstractTextView = view.findViewById(R.id.abstractTextView)

        view.tag = holder
        return holder
    }

    /**
     * The pairs are copied into the adapter's own list, so later changes to the passed collection
     * are not shown.
     */
    fun setItems(data: Collection<Pair<String, String>>) {
        this.items.clear()
        this.items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    class CatalogueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView? = null
        var titleTextView: TextView? = null
        var abstractTextView: TextView? = null
    }
}
