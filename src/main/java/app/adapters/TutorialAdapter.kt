/*
 * Shows TutorialItem objects as rows with a title, subtitle, abstract, description and an optional
 * screen image. setItems swaps in the list and redraws everything. onCreateViewHolder inflates one
 * layout with an inflater built once from the constructor's context, and the holder looks up its
 * views on creation.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.abb.ekipconnect.R

/**
 * TutorialAdapter.
 *
 */
class TutorialAdapter(context: Context) : RecyclerView.Adapter<TutorialAdapter.TutorialViewHolder>() {

    private var items: List<TutorialItem> = mutableListOf()
    private val inflater = LayoutInflater.from(context)


    override fun onBindViewHolder(holder: TutorialViewHolder, position: Int) {
        val item = items[position]
        // Null texts are allowed here, since TextView shows null as empty text.
        holder.titleTextView.text = item.title
        holder.subtitleTextView.text = item.subtitle
        holder.abstractTextView.text = item.abstractText
        holder.descriptionTextView.text = item.description

        // With no image, the drawable is cleared so a recycled holder shows none.
        if (item.image != null) {
            holder.screenImageView.setImageDrawable(item.image)
        } else {
            holder.screenImageView.setImageDrawable(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialViewHolder {
        val view = inflater.inflate(R.layout.layout_tutorial_item, parent, false)
        return TutorialViewHolder(view)
    }

    /**
     * The list is kept by reference, not copied, so later changes by the caller only appear after
     * another notify.
     */
    fun setItems(items: List<TutorialItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    inner class TutorialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup is asserted non-null, so a layout missing any of these ids fails when the
         * holder is created rather than at bind time.
         */
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)!!
        val subtitleTextView: TextView = itemView.findViewById(R.id.subtitleTextView)!!
        val screenImageView: ImageView = itemView.findViewById(R.id.screenImageView)!!
        val abstractTextView: TextView = itemView.findViewById(R.id.abstractTextView)!!
        val descriptionTextView: TextView = itemView.findViewById(R.id.descriptionTextView)!!
    }
}
