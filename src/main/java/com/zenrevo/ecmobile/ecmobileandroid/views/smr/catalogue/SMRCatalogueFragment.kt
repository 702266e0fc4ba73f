/*
 * Shows a tappable, possibly nested list of SMR catalogue entries and hands a chosen device over
 * to the device activity. The list comes from the "JSON" argument or, when that argument is
 * absent, from a bundled raw resource, and is parsed into CatalogueItem entries. Tapping an entry
 * with a non-empty products list opens a new instance of this fragment with those products as its
 * JSON, so each nesting level is one more fragment. Tapping any other entry needs NFC: it records
 * the device type on SmrDeviceService, applies a profile through SmrConfigService and then starts
 * SMRDeviceActivity.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.catalogue

import app.ui.smr.SMRCatalogueAdapter
import tracking.AppUsageTracker
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import com.zenrevo.ecmobile.ecmobileandroid.SMRDeviceActivity
import com.google.gson.annotations.SerializedName
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.CatalogueBinding
import app.util.getDrawableId
import app.util.makeClickable
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.util2.JsonUtils
import app.device2.ProfileSetting
import services.SmrConfigService
import services.SmrDeviceService
import device.config.DeviceFileManager
import device.config.FragmentHelper
import device.config.RecyclerTapListener

@AndroidEntryPoint
class SMRCatalogueFragment : Hilt_SMRCatalogueFragment<CatalogueBinding>(){

    @Inject
    lateinit var smrDeviceService: SmrDeviceService
    @Inject
    lateinit var smrConfigService: SmrConfigService
    @Inject
    lateinit var appUsageTracker : AppUsageTracker

    private lateinit var catalogueAdapter: SMRCatalogueAdapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): CatalogueBinding {
        return CatalogueBinding.inflate(inflater, container!!, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable()

        appUsageTracker.trackScreen( "catalogue", this.javaClass.simpleName)

        // If title comes with arguments, use it
        val title = arguments?.getString("title")
        if (title != null) {
            setTitleText(title)
        } else {
            // Otherwise, set default title
            setTitleRes(R.string.connect_catalogue_smr_title)
        }

        // The raw resource is used when there are no arguments or no "JSON" entry, so the
        // top-level screen reads the bundled file and nested screens read the JSON passed by their
        // parent.
        val catalogueJson: String? = arguments?.getString("JSON") ?: DeviceFileManager.readText(
            resources.openRawResource(R.raw.smr_catalogue)
        )

        val genericType = Array<CatalogueItem>::class.java
        val data = JsonUtils.fromJson(catalogueJson, genericType)
        val filteredData: MutableList<CatalogueItem> = ArrayList<CatalogueItem>()
        // A null parse result leaves the list empty, so the screen shows no entries.
        if (data != null) {
            for (item in data) {
                if (item.type == "Product") {
                    // Keep the item as it is
                    filteredData.add(item)
                } else {
                    // Keep other items
                    filteredData.add(item)
                }
            }
        }

        val context = requireContext()
        // The drawable id found for the name product_family_smr is passed to the adapter as its
        // default.
        val default = getDrawableId(context, "product_family_smr")
        catalogueAdapter = SMRCatalogueAdapter(default)
        catalogueAdapter.setItems(filteredData)
        binding.catalogueRecyclerView.adapter = catalogueAdapter
        // Taps are matched to rows by adapter position, so getItem uses the same index as the list
        // given to setItems.
        val itemClickListener: RecyclerTapListener.OnItemClickListener = object : RecyclerTapListener.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val item = catalogueAdapter.getItem(position)
                val products: MutableList<Any>? = item.products

                // An item with sub-products opens a nested catalogue
                if (products != null){
                    // An entry whose products list is null or empty is treated as a device, not as
                    // a group. For example, an entry with 3 products opens a child screen listing
                    // those 3 entries.
                    if (products.size > 0) {
                        val catalogue = SMRCatalogueFragment()
                        // The products are serialized again and passed as the child's "JSON"
                        // argument, where they are parsed as CatalogueItem entries. The entry's
                        // name becomes the child's title.
                        catalogue.arguments = bundleOf(
                            "JSON" to JsonUtils.toJson(products),
                            "title" to item.name
                        )

                        FragmentHelper.showFragmentFromRight(
                            requireActivity(),
                            catalogue,
                            R.id.mainFrameLayout,
                            true
                        )
                        // Returning here keeps a group tap from also going through the device
                        // setup below.
                        return
                    }
                }

                // NfcAdapter.getDefaultAdapter returns null on hardware without NFC. The service
                // stores that result, and the check reads it back.
                smrDeviceService.setNfcAdapter(NfcAdapter.getDefaultAdapter(context))
                if (smrDeviceService.getNfcAdapter() == null) {
                    Toast.makeText(context, R.string.toast_nfc_not_supported_message, Toast.LENGTH_SHORT).show()
                } else {
                    // A missing name becomes an empty device type rather than null.
                    val deviceType: String = item.name ?: ""
                    smrDeviceService.setDeviceType(deviceType)
                    smrConfigService.applyProfile(
                        smrDeviceService,
                        ProfileSetting.PRE_SETTING_1,
                        true
                    )
                    val intent: Intent = Intent(context, SMRDeviceActivity::class.java)
                    // The intent is limited to this app's package. FLAG_ACTIVITY_REORDER_TO_FRONT
                    // brings an existing SMRDeviceActivity forward instead of stacking a new one.
                    intent.setPackage(context.getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    // The back stack is cleared on the host activity before the device activity
                    // starts.
                    FragmentHelper.clearBackStack(requireActivity())
                    requireActivity().startActivity(intent)
                }
            }
        }
        binding.catalogueRecyclerView.addOnItemTouchListener(
            RecyclerTapListener(activity, itemClickListener)
        )

        return view
    }

    /**
     * Gson fills these fields by their serialized names. Each field is nullable because an entry
     * may lack any key. products is untyped, so nested entries keep their raw parsed form until
     * the child screen parses them again.
     */
    class CatalogueItem (

        @field:SerializedName("type") val type: String?,
        @field:SerializedName("name") val name: String?,
        @field:SerializedName("description") val description: String?,
        @field:SerializedName("products") val products: MutableList<Any>?
    )

    companion object{

    }
}
