/*
 * Shows one stored report. onCreateView takes the File passed under the "FILE" argument, reads its
 * bytes through securityService, passes them to decodeWith together with ssoAuthService, and
 * parses the UTF-8 text as JSON into reportFile. It then fills two lists: a one-row file list
 * whose context menu shares the file by email or deletes it after a yes/no dialog, and a page list
 * built from reportFile's children filtered by the user's role. Tapping a page finds it again in
 * reportFile by its description and shows it in the container remembered from onCreateView. Both
 * listeners depend on reportFile and container having been set in onCreateView first.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.report

import app.graph.GraphUser
import adapter.FileAdapter
import adapter.InfoItemAdapter
import tracking.AppUsageTracker
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.reflect.TypeToken
import app.ui.binding.ReportsDetailFragmentBinding
import ui.base.SkipAwareDecoration
import app.device3.AlarmItemData
import app.device3.ParameterItem
import device.config.DialogHelper
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets
import javax.inject.Inject
import app.util2.JsonUtils
import app.device.model.DeviceGroup
import app.device.model.DeviceSection
import app.device.model.ItemGroup
import app.device.model.KeyValueSource
import app.device.model.NamedItem
import app.device.contract.ByteCodec
import app.device.contract.FileStore
import app.device.contract.NotificationHelper
import app.device.contract.ResultSource
import app.services2.DeviceInfoUtils
import app.util.getViewTag
import app.util.makeClickable

class ReportsDetailFragment : Hilt_ReportsDetailFragment<ReportsDetailFragmentBinding>() {

    /**
     * Created in onCreateView, with PageClickListener as its click listener.
     */
    private lateinit var pagesAdapter: InfoItemAdapter

    /**
     * Lazy because contextMenuListener is declared below it; property initializers run in
     * declaration order, so an eager FileAdapter would receive contextMenuListener before it was
     * assigned.
     */
    private val fileAdapter: FileAdapter by lazy { FileAdapter(contextMenuListener) }

    private val contextMenuListener: FileContextMenuListener = FileContextMenuListener()

    /**
     * Set in onCreateView from the decoded file; buildPageItems and PageClickListener both read
     * its children.
     */
    private lateinit var reportFile: DeviceGroup<KeyValueSource, NamedItem, ItemGroup<NamedItem>, DeviceSection<NamedItem, ItemGroup<NamedItem>, KeyValueSource>>

    /**
     * Kept so that a page fragment can be shown in the same parent, using its id.
     */
    private var container: ViewGroup? = null

    @Inject
    lateinit var utilityService: DeviceInfoUtils

    @Inject
    lateinit var notificationService: NotificationHelper

    @Inject
    lateinit var accountService: ResultSource

    @Inject
    lateinit var securityService: ByteCodec

    @Inject
    lateinit var ssoAuthService: FileStore

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ReportsDetailFragmentBinding {
        // attachToParent is false because the fragment framework attaches the returned view
        // itself.
        return ReportsDetailFragmentBinding.inflate(inflater, container, false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var ret = super.onCreateView(inflater, container, savedInstanceState)!!
        ret = ret.makeClickable()

        this.container = container
        val analyticsScreenName = "report_detail"
        appUsageTracker.trackScreen(
            analyticsScreenName, ReportsDetailFragment::class.java.simpleName
        )

        val file = arguments?.getSerializable("FILE") as File

        // Bytes are read from the file, run through decodeWith, then read as UTF-8 JSON;
        // fileReportType keeps the full generic type for the parse.
        val fileBytes = securityService.readFileBytes(file)
        val decryptedFileBytes = securityService.decodeWith(ssoAuthService, requireContext(), fileBytes)
        val content = String(decryptedFileBytes, StandardCharsets.UTF_8)
        reportFile = JsonUtils.fromJson<DeviceGroup<KeyValueSource, NamedItem, ItemGroup<NamedItem>, DeviceSection<NamedItem, ItemGroup<NamedItem>, KeyValueSource>>>(content, fileReportType)!!

        // The screen name comes from the file name without its extension, so a file named R1.json
        // is tracked as "report_R1".
        val analyticsCounterPageName = "report_" + file.nameWithoutExtension
        appUsageTracker.trackScreen(
            analyticsCounterPageName, ReportsDetailFragment::class.java.simpleName
        )

        setTitleText(file.nameWithoutExtension)

        binding.fileRecyclerView.adapter = fileAdapter
        // The file list always holds exactly this one file, so the share and delete menu applies
        // to the report on screen.
        fileAdapter.submitList(ArrayList<File>().apply { add(file) })

        val pageClickListener = PageClickListener()
        pagesAdapter = InfoItemAdapter(
            detailItem = true,
            listener = pageClickListener
        )
        binding.pagesRecyclerView.adapter = pagesAdapter
        binding.pagesRecyclerView.addItemDecoration(
            SkipAwareDecoration(
                requireContext(), SkipAwareDecoration.LastItemSkipPredicate
            )
        )

        // Built after reportFile is set, since the filter reads its children.
        val pageItems = buildPageItems()
        pagesAdapter.submitList(pageItems)

        return ret
    }

    // Only pages whose required role is not above the user's profile role are listed
    private fun buildPageItems(): List<ParameterItem<AlarmItemData>> {

        val ret = mutableListOf<ParameterItem<AlarmItemData>>()

        for (simplePage in reportFile.children) {
            // The current user is read from accountService and cast to GraphUser on every page, so
            // this needs a loaded GraphUser result.
            val profileRole = (accountService.result.value!! as GraphUser).profileRole
            val simplePageRoles = GraphUser.parseRoles(simplePage.parameters)

            // Only the first parsed role is compared: if parseRoles gives [3], a profileRole of 3
            // or more shows the page and 2 hides it; a page with no roles is always shown.
            if (
                simplePageRoles.isEmpty()
                || (simplePageRoles.isNotEmpty() && profileRole >= simplePageRoles.firstOrNull()!!)
            ) {
                // Only the title is filled in; it holds the page description, which
                // PageClickListener later uses to find the page again.
                val temp = ParameterItem<AlarmItemData>()
                temp.title = simplePage.description
                ret.add(temp)
            }
        }

        return ret
    }

    private inner class PageClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            // The tag is cast to a ParameterItem; its title is the description copied in
            // buildPageItems.
            val tag = view.getViewTag() as ParameterItem<AlarmItemData>

            @Suppress("UNUSED_VARIABLE")
            val title = reportFile.name

            // first throws if no child has this description; if two pages share a description, the
            // first one is always opened.
            val simplePage = reportFile.children.first { it.description == tag.title }
            // The page fragment is shown in the container captured in onCreateView, so it takes
            // this fragment's place in the same parent.
            FragmentHelper.showFragment(
                requireActivity(), ReportsSimplePageFragment(simplePage), container!!.id
            )
        }
    }

    /**
     * MenuBuilder and MenuPopupHelper are restricted AppCompat APIs, hence the suppression.
     */
    @SuppressLint("RestrictedApi")
    private inner class FileContextMenuListener : View.OnClickListener {
        override fun onClick(view: View) {
            val file = view.getViewTag() as File

            // The PopupMenu only inflates and holds the menu; MenuPopupHelper at the end of
            // onClick displays it.
            val menu = PopupMenu(context!!, view)
            menu.menuInflater.inflate(R.menu.menu_context_file, menu.menu)

            menu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.shareFileMenuItem -> {
                        try {
                            // Passes the user's mail, the share subject string, an empty string
                            // and the file; an IOException from building the intent or starting it
                            // shows an error notification instead.
                            val intent = utilityService.createEmailIntent(
                                requireContext(),
                                (accountService.result.value!! as GraphUser).mail!!,
                                getString(R.string.file_settings_share_email_subject),
                                "",
                                file
                            )
                            appUsageTracker.trackEvent(
                                "report_detail", "tap", "share"
                            )
                            startActivity(intent)
                        } catch (ex: IOException) {
                            notificationService.showNotification(
                                requireActivity(),
                                NotificationHelper.NotificationStyle.ERROR,
                                R.string.toast_file_settings_share_error,
                                NotificationHelper.NotificationDuration.VERY_SHORT
                            )
                        }
                        // The item counts as handled even when sharing failed.
                        true
                    }
                    R.id.deleteFileMenuItem -> {

                        // Tracked before the dialog opens, so a delete that is later cancelled is
                        // still counted.
                        appUsageTracker.trackEvent(
                            "report_detail", "tap", "delete"
                        )
                        DialogHelper.showYesNoDialog(
                            context!!, getString(R.string.dialog_file_settings_delete_title), getString(
                                R.string.dialog_file_settings_delete_message
                            ), onYes = {
                                if (file.delete()) {
                                    // This runs only after the file is gone from disk, so leaving
                                    // the screen never leaves a deleted report on view.
                                    FragmentHelper.popBackStackIfNeeded(requireActivity())
                                    // Notifica fra i broadcast che il file è stato cancellato
                                    val localBroadcastManager = LocalBroadcastManager.getInstance(
                                        requireActivity()
                                    )
                                    // setPackage limits the "REPORT_DELETED" intent to this app's
                                    // package.
                                    localBroadcastManager.sendBroadcast(
                                        Intent("REPORT_DELETED").setPackage(context!!.packageName)
                                    )
                                } else {
                                    // File.delete returned false, so the file is kept and the user
                                    // stays on this screen.
                                    notificationService.showNotification(
                                        requireActivity(),
                                        NotificationHelper.NotificationStyle.ERROR,
                                        R.string.toast_file_settings_delete_error,
                                        NotificationHelper.NotificationDuration.VERY_SHORT
                                    )
                                }
                            }, onNo = null)
                        true
                    }

                    else -> false
                }
            }

            // Showing the menu through MenuPopupHelper lets setForceShowIcon show the item icons,
            // which the plain PopupMenu display would leave out.
            val menuItemHelper = MenuPopupHelper(context!!, menu.menu as MenuBuilder, view)
            menuItemHelper.setForceShowIcon(true)
            menuItemHelper.show()
        }
    }

    companion object {

        /**
         * The anonymous TypeToken subclass keeps the nested generic arguments, which erasure would
         * drop from a plain class literal, so Gson can build the nested types.
         */
        private val fileReportType: Type =
            object : TypeToken<DeviceGroup<KeyValueSource, NamedItem, ItemGroup<NamedItem>, DeviceSection<NamedItem, ItemGroup<NamedItem>, KeyValueSource>>?>() {}.type
    }
}
