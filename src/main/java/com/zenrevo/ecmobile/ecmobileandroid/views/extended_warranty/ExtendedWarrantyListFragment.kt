/*
 * Shows warranty records from the activity-scoped view model and narrows them by a search field.
 * Each edit to the field calls filter on the view model, and the records LiveData then feeds
 * RecordsObserver, which updates the adapter and the empty-state group. Tapping an item opens the
 * detail screen. Long-pressing an item asks for confirmation, then deletes the record and
 * re-filters. The add button launches a barcode scanner, and its product id and serial open the
 * detail screen.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty

import app.warranty.ui.ItemListAdapter
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner.BarcodeScannerActivity
import warranty.WarrantyRecord
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyViewModel
import app.ui.binding.ExtendedWarrantyListBinding
import barcode.handler.ProductUrlHandler
import app.util.setVisible
import it.abb.ekipconnect.R

class ExtendedWarrantyListFragment : Hilt_ExtendedWarrantyListFragment<ExtendedWarrantyListBinding>() {

    /**
     * The adapter is lazy so it is built on first use in onViewCreated. The two listener fields it
     * reads are declared below it and would still be null if it were built during construction.
     */
    private val adapter by lazy { ItemListAdapter(getRecordClickListenerOf(this), getRecordLongClickListenerOf(this)) }
    private val recordClickListener = RecordClickListener()
    private val recordLongClickListener = RecordLongClickListener()
    private val addClickListener = AddClickListener()
    private val recordsObserver = RecordsObserver()
    /**
     * This is registered as a field initializer because activity result launchers must be
     * registered before the fragment is created; each result goes to handleBarcodeResult.
     */
    private val barcodeLauncher = registerForActivityResult(StartActivityForResult()) { handleBarcodeResult(this, it) }
    /**
     * The view model is scoped to the activity, so fragments of the same activity that request
     * this type the same way share one instance.
     */
    private val viewModel: ExtendedWarrantyViewModel by activityViewModels()
    private val searchWatcher = SearchTextWatcher()

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_extended_warranty_list, menu)
    }

    override fun onDestroyView() {
        // The search watcher and record observer are detached before the base teardown, so text
        // changes and list updates no longer reach a view being destroyed.
        getBindingOf(this).txtExtendedWarrantyTextFilter.removeTextChangedListener(searchWatcher)
        getViewModelOf(this).records.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.mnu_extended_warranty_list_update_profile -> {
            findNavController()
                .navigate(ExtendedWarrantyListDirections.toUpdateProfile())
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBindingOf(this).rvExtendedWarrantyList.adapter = getAdapterOf(this)
        getBindingOf(this).fabCtaExtendedWarrantyAdd.setOnClickListener(addClickListener)
        getViewModelOf(this).records.observe(viewLifecycleOwner, recordsObserver)
        getBindingOf(this).txtExtendedWarrantyTextFilter.addTextChangedListener(searchWatcher)
        // The observer is attached before this first filter call, so filtering by the field's
        // current text, which may be restored text, reaches the list.
        getViewModelOf(this).filter(getBindingOf(this).txtExtendedWarrantyTextFilter.text.toString())
    }

    /**
     * On RESULT_OK, the product id and serial extras are read and the detail screen opens. Both
     * extras must be present, since !! throws otherwise, and a null data intent does nothing. Any
     * other result with an empty filter leaves this screen through a back press; if the filter
     * holds text, the list stays.
     */
    private fun handleBarcodeResult(fragment: ExtendedWarrantyListFragment, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.apply {
                val id = getStringExtra("QRCODE.PRODUCT_ID")!!
                val serial = getStringExtra("QRCODE.SERIAL_NUMBER")!!
                ExtendedWarrantyListDirections.toDetail(id, serial).apply {
                    fragment.findNavController().navigate(this)
                }
            }
        } else {
            if (getViewModelOf(fragment).getFilterLength() == 0) {
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun startBarcodeScanner() {
        val intent = Intent(requireContext(), BarcodeScannerActivity::class.java)
            .putExtra("com.zenrevo.ecmobile.barcode_scanner.BARCODE_CONTENT_EVALUATOR", ProductUrlHandler())
        // The scanner is handed a ProductUrlHandler as its content evaluator extra, and its result
        // returns through barcodeLauncher.
        barcodeLauncher.launch(intent)
    }

    private inner class RecordClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.layout_extended_warranty_item -> {
                    // The item view's tag must hold an WarrantyRecord; a missing or
                    // different tag makes this cast throw.
                    val record = v.getTag() as WarrantyRecord
                    ExtendedWarrantyListDirections.toDetail(record.commercialCode, record.serialNumber).apply {
                        this@ExtendedWarrantyListFragment.findNavController().navigate(this)
                    }
                }
            }
        }
    }

    private inner class RecordLongClickListener : View.OnLongClickListener {

        /**
         * Returns true only for item views, which consumes the long press so no click follows. The
         * dialog cannot be cancelled, so only Yes or No closes it.
         */
        override fun onLongClick(v: View?): Boolean = when (v?.id) {
            R.id.layout_extended_warranty_item -> {
                val record = v.tag as WarrantyRecord
                AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                    .setCancelable(false)
                    .setMessage(String.format(
                        getString(R.string.extended_warranty_confirm_delete_message),
                        record.commercialCode,
                        record.serialNumber
                    ))
                    .setNegativeButton(R.string.action_cta_no) { dialog, which -> dismissDialog(dialog, which) }
                    .setPositiveButton(R.string.action_cta_yes) { dialog, which -> deleteRecord(this@ExtendedWarrantyListFragment, record, dialog, which) }
                    .show()
                true
            }
            else -> false
        }

        private fun dismissDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        private fun deleteRecord(
            fragment: ExtendedWarrantyListFragment,
            record: WarrantyRecord,
            dialog: DialogInterface,
            which: Int
        ) {
            dialog.dismiss()
            getViewModelOf(fragment).delete(record)
            // Re-filtering right after the delete, using the field's current text, refreshes the
            // list to the remaining matching records. A null text passes null to filter.
            getViewModelOf(fragment).filter(getBindingOf(fragment).txtExtendedWarrantyTextFilter.text?.toString())
        }
    }

    private inner class AddClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.fab_cta_extended_warranty_add -> startBarcodeScannerOf(this@ExtendedWarrantyListFragment)
            }
        }
    }

    private inner class RecordsObserver : Observer<List<WarrantyRecord>> {

        /**
         * A null or empty list shows the empty-state group and a non-empty list hides it. The
         * adapter receives the list as is, even when it is null.
         */
        override fun onChanged(records: List<WarrantyRecord>?) {
            getBindingOf(this@ExtendedWarrantyListFragment).grpNoExtendedWarranty
                .setVisible(records == null || records.isEmpty())
            getAdapterOf(this@ExtendedWarrantyListFragment).updateItems(records)
        }
    }

    private inner class SearchTextWatcher: TextWatcher {

        override fun afterTextChanged(editable: Editable?) { }

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) { }

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, end: Int) {
            // This runs on every edit and passes the whole current text, so each keystroke
            // re-filters; the other two callbacks do nothing.
            getViewModelOf(this@ExtendedWarrantyListFragment).filter(sequence?.toString())
        }
    }

    /**
     * These accessors reach fragment members through the instance passed in, and the listeners,
     * dialog callbacks and result callback all go through them.
     */
    private companion object {

        private fun getAdapterOf(fragment: ExtendedWarrantyListFragment): ItemListAdapter =
            fragment.adapter

        private fun getBindingOf(fragment: ExtendedWarrantyListFragment): ExtendedWarrantyListBinding =
            fragment.binding

        private fun getRecordClickListenerOf(fragment: ExtendedWarrantyListFragment): RecordClickListener =
            fragment.recordClickListener

        private fun getRecordLongClickListenerOf(fragment: ExtendedWarrantyListFragment): RecordLongClickListener =
            fragment.recordLongClickListener

        private fun getViewModelOf(fragment: ExtendedWarrantyListFragment): ExtendedWarrantyViewModel =
            fragment.viewModel

        private fun startBarcodeScannerOf(fragment: ExtendedWarrantyListFragment) =
            fragment.startBarcodeScanner()
    }

    /**
     * The layout is inflated without being attached to the container.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ExtendedWarrantyListBinding =
        ExtendedWarrantyListBinding.inflate(inflater, container, false)
}
