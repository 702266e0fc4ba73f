/*
 * Lists catalogue items as RecyclerView rows showing an icon, the item name as title and its
 * description. Icons come from DeviceMatcher using the item name and the iconResId given at
 * construction; a null or zero result clears the image. setItems replaces the whole list and
 * redraws, and view references are found once per holder and reused on bind.
 */
package app.ui.smr

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.res.ResourcesCompat.getDrawable
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.catalogue.SMRCatalogueFragment
import device.config.DeviceMatcher
import it.abb.ekipconnect.R

/**
 * iconResId is passed to DeviceMatcher with each item name at bind time.
 */
class SMRCatalogueAdapter(
    private val iconResId: Int
) : RecyclerView.Adapter<SMRCatalogueAdapter.SMRCatalogueViewHolder>() {

    class SMRCatalogueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView? = null
        var title: TextView? = null
        var abstractText: TextView? = null
    }

    /**
     * Owned by the adapter; setItems copies entries in, so later changes to the caller's list are
     * not seen.
     */
    private val items = mutableListOf<SMRCatalogueFragment.CatalogueItem>()

    fun setItems(data: List<SMRCatalogueFragment.CatalogueItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun getItem(index: Int): SMRCatalogueFragment.CatalogueItem = items[index]

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SMRCatalogueViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val rowView = layoutInflater.inflate(R.layout.adapter_smr_catalogue_item, parent, false)
        val holder = SMRCatalogueViewHolder(rowView)
        holder.icon = rowView.findViewById<ImageView>(R.id.imageView)
        holder.title = rowView.findViewById<TextView>(R.id.titleTextView)
        holder.abstractText = rowView.findViewById<TextView>(R.id.abstractTextView)
        // The holder is also kept as the row's tag so code holding only the View can get it back.
        rowView.tag = holder
        return holder
    }

    override fun onBindViewHolder(holder: SMRCatalogueViewHolder, position: Int) {
        val item = items[position]
        val iconRes = DeviceMatcher.getDeviceIconRes(item.name, iconResId)
        val icon = holder.icon!!
        // Zero is treated like null, since 0 is never a valid Android resource id; the drawable is
        // resolved with the ImageView's own resources and theme so themed attributes apply.
        val drawable = if (iconRes != null && iconRes != 0) {
            getDrawable(
                holder.icon!!.context.resources,
                iconRes,
                holder.icon!!.context.theme
            )
        } else {
            null
        }
        // Null is set on purpose: holders are recycled, so without it a row with no icon would
        // keep the image of an earlier row.
        icon.setImageDrawable(drawable)
        holder.title!!.text = item.name
        holder.abstractText!!.text = item.description
    }
}
