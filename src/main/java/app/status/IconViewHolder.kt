/*
 * Sets the image from a nullable drawable resource id; null becomes 0, which clears the image.
 */
package app.status

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SignallingImageItemBinding

internal class IconViewHolder(
    private val binding: SignallingImageItemBinding,
) : RecyclerView.ViewHolder(binding.root) {
    fun bindIcon(icon: Int?) {
        binding.moduleImage.setImageResource(icon ?: 0)
    }
}
