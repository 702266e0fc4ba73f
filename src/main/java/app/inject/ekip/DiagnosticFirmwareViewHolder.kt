/*
 * Fills one firmware row from a DiagnosticFirmwareComponent and shows "---" for any missing text.
 * The update button is tagged with the item and both adapter positions. isUpdateAvailable decides
 * whether the new-version label and the update button are shown and whether the updated button is
 * gone.
 */
package app.inject.ekip

import app.ui.binding.ItemEkipDiagnosticFirmwareBinding
import app.util.setGone
import app.util.setTagData
import app.util.setVisible
import it.abb.ekipconnect.R
import ui.base.BindingViewHolder

class DiagnosticFirmwareViewHolder(
    binding: ItemEkipDiagnosticFirmwareBinding
) : BindingViewHolder<ItemEkipDiagnosticFirmwareBinding, DiagnosticFirmwareComponent>(binding) {

    override fun bind(item: DiagnosticFirmwareComponent?) {
        binding.componentLabel.text = item?.toolName ?: "---"
        binding.versionLabel.text =
            binding.versionLabel.context.getString(R.string.ekip_tools_diagnostic_firmware_version, item?.version ?: "---")
        binding.lblDiagnosticFirmwareVersionNew.text =
            binding.lblDiagnosticFirmwareVersionNew.context.getString(R.string.ekip_tools_diagnostic_firmware_version_update, item?.newVersion ?: "---")

        // update/clicked button
        binding.ctaDiagnosticFirmwareUpdate.setTagData(item, absoluteAdapterPosition, bindingAdapterPosition)

        // visible show/gone hide version displayer!
        val updateAvailable = item != null && item.isUpdateAvailable
        binding.lblDiagnosticFirmwareVersionNew.setVisible(updateAvailable)
        binding.ctaDiagnosticFirmwareUpdate.setVisible(updateAvailable)

        // parallel button
        binding.ctaDiagnosticFirmwareUpdated.setGone(updateAvailable)
    }
}
