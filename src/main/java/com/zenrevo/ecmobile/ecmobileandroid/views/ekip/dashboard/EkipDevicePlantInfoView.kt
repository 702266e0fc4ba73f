package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.ekip.model.DevicePlantInfo
import app.ekip.model.clientCodeTextOrDash
import app.ekip.model.companyTextOrDash
import app.ekip.model.idTextOrDash
import app.ekip.model.siteIdTextOrDash
import app.ekip.model.typeTextOrDash
import it.abb.ekipconnect.R

/**
 * The dashboard card of the plant the device belongs to: its name, its fields and where it is.
 * No map library is in the build, so the map's place shows the plant's address and coordinates;
 * the onMap* calls, which forward the fragment's lifecycle to a map, have nothing to forward to.
 */
class EkipDevicePlantInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val nameLabel = TextView(context).apply { textSize = 18f }
    private val progress = ProgressBar(context).apply { visibility = View.GONE }
    private val fields = listOf(
        R.string.ekip_plant_info_type to ::typeTextOrDash,
        R.string.ekip_plant_info_client_code to ::clientCodeTextOrDash,
        R.string.ekip_plant_info_company to ::companyTextOrDash,
        R.string.ekip_plant_info_id to ::idTextOrDash,
        R.string.ekip_plant_info_site_id to ::siteIdTextOrDash,
    ).map { (title, text) -> Triple(title, text, TextView(context)) }
    private val locationLabel = TextView(context)
    private val refreshButton = Button(context).apply {
        id = R.id.btn_ekip_device_plant_refresh
        setText(R.string.ekip_plant_info_refresh)
    }

    init {
        orientation = VERTICAL
        addView(nameLabel)
        addView(progress)
        fields.forEach { addView(it.third) }
        addView(locationLabel)
        addView(refreshButton)
        setPlantInfo(null)
    }

    /** The listener goes to the refresh button, which the dashboard tells apart by its id. */
    override fun setOnClickListener(listener: OnClickListener?) = refreshButton.setOnClickListener(listener)

    fun setPlantInfo(plantInfo: DevicePlantInfo?) {
        nameLabel.text = plantInfo?.name ?: context.getString(R.string.ekip_plant_info_none)
        fields.forEach { (title, text, view) -> view.text = "${context.getString(title)}: ${text(plantInfo)}" }
        val location = plantInfo?.location
        val coordinates = location?.coordinates
        locationLabel.text = listOfNotNull(
            location?.streetAddress, location?.postalCode, location?.countryCode,
            coordinates?.let { "${it.latitude ?: "---"}, ${it.longitude ?: "---"}" }
        ).joinToString("  ").ifEmpty { "---" }
    }

    fun setIsRefreshing(isRefreshing: Boolean) {
        progress.visibility = if (isRefreshing) View.VISIBLE else View.GONE
    }

    fun onMapCreate(savedInstanceState: Bundle?) {}
    fun onMapStart() {}
    fun onMapResume() {}
    fun onMapPause() {}
    fun onMapStop() {}
    fun onMapDestroy() {}
    fun onMapLowMemory() {}
    fun onMapSaveInstanceState(outState: Bundle) {}
}
