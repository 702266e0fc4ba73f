/*
 * Shows the signed-in user's profile from the account service's live result and lets the user
 * change the profile picture, open two web pages in Custom Tabs, or open RoleRequestFragment to
 * request a new role or renew the current one. onCreateView binds ProfileObserver to
 * accountService.result before onViewCreated calls readProfileInfo, so a value posted for that
 * call reaches the observer. A picture change runs in two rounds through onActivityResult: the
 * gallery-or-camera chooser returns under PROFILE_PICTURE_REQUEST, UCrop then returns under
 * UCrop.REQUEST_CROP, and the cropped file goes to parseProfileUri, whose done or fail callback
 * updates the view.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.profile.ProfileViewModel
import com.yalantis.ucrop.UCrop
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentProfileBinding
import app.graph.GraphUser
import app.graph.GraphUser.ProfileRole
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import app.device.contract.NotificationHelper.NotificationDuration
import app.device.contract.NotificationHelper.NotificationStyle
import app.util.makeClickable
import app.util.setVisible
import java.io.File

@AndroidEntryPoint
class ProfileFragment : Hilt_ProfileFragment() {

    /**
     * One listener and one observer are built per fragment instance and reused across view
     * recreations.
     */
    private val clickListener = ClickHandler()
    private val profileObserver = ProfileObserver()

    /**
     * Scoped to this fragment, so the view model and its services outlive view destruction and
     * configuration changes.
     */
    private val viewModel by viewModels<ProfileViewModel>()

    // The camera returns no content URI, so it writes the photo it takes here.
    private val captureUri by lazy { FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".provider", File(requireContext().filesDir, "profile_capture.jpg")) }

    /**
     * Inflated without attaching, because the fragment framework adds the returned root view to
     * the container itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FragmentProfileBinding {
        return FragmentProfileBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val cl = super.onCreateView(inflater, container, savedInstanceState)!!.makeClickable()
        viewModel.appUsageTracker.logScreenView(PAGE, PAGE_NAME)
        setTitleText("Profile")
        binding.setClickListener(clickListener)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed, and a user
        // already held in the LiveData is delivered as soon as the view starts.
        viewModel.accountService.result.observe(viewLifecycleOwner, profileObserver)
        return cl
    }

    override fun onDestroyView() {
        // Removed before super so no update can reach a binding that is being torn down.
        viewModel.accountService.result.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.readProfileInfo()
    }

    private inner class ProfileObserver : Observer<GraphUser?> {

        /**
         * A null user clears every text field, hides the image and shows the empty initials view;
         * each detail row is shown only when its text is non-empty.
         */
        override fun onChanged(graphUser: GraphUser?) {
            binding.run {
                footerTextView.text = graphUser?.getInitials() ?: ""
                profileImageView.setImageBitmap(graphUser?.image)
                val bitmap = graphUser?.image
                // The initials stand in for the picture: exactly one of the image and the initials
                // view is visible.
                if (bitmap != null) {
                    profileImageView.visibility = View.VISIBLE
                    footerTextView.visibility = View.GONE
                } else {
                    profileImageView.visibility = View.GONE
                    footerTextView.visibility = View.VISIBLE
                }
                addressTextView.also {
                    it.text = graphUser?.displayName
                    it.setVisible(it.text.isNotEmpty())
                }
                modeTextView.also {
                    it.text = graphUser?.jobTitle
                    it.setVisible(it.text.isNotEmpty())
                }
                titleTextView.also {
                    // Phones are joined with commas, so ["1", "2"] shows "1,2"; an empty list
                    // gives empty text and hides the row.
                    it.text = graphUser?.businessPhones?.let { TextUtils.join(",", it) }
                    it.setVisible(it.text.isNotEmpty())
                }
                phoneTextView.also {
                    it.text = graphUser?.mobilePhone
                    it.setVisible(it.text.isNotEmpty())
                }
                mailTextView.also {
                    it.text = graphUser?.mail
                    it.setVisible(it.text.isNotEmpty())
                }
                statusValueTextView.also {
                    it.text = graphUser?.officeLocation
                    it.setVisible(it.text.isNotEmpty())
                }
                unitTextView.also {
                    // A manager named "A" shows "Manager: A"; no manager or no name leaves the row
                    // hidden.
                    it.text = graphUser?.managerInfo?.displayName?.let {
                        "Manager: $it"
                    }
                    it.setVisible(it.text.isNotEmpty())
                }
                actionTextView.also {
                    // A cached nonce code, when present, is shown instead of the role value.
                    it.text = graphUser?.cache?.nonceCode ?: graphUser?.profileRole?.value
                    it.setVisible(it.text.isNotEmpty())
                }
                // Any role other than the two named, including a null user or role, gets the
                // general user description.
                versionTextView.text = when (graphUser?.profileRole) {
                    ProfileRole.DEVELOP -> getString(R.string.profile_role_internal_rd_description)
                    ProfileRole.SPECIAL_USER -> getString(R.string.profile_role_special_user_description)
                    else -> getString(R.string.profile_role_user_description)
                }
                // Shown only when isRoleExpiringSoon returns true; a null user hides it.
                renewRoleTextView.setVisible(graphUser?.isRoleExpiringSoon() == true)
            }
        }
    }

    private inner class ClickHandler : View.OnClickListener {

        /**
         * Dispatches on view id; ids not listed here do nothing.
         */
        override fun onClick(view: View?) {
            when (view?.id) {
                // Both web links open in a Custom Tab rather than inside the app.
                R.id.myAbbTextView -> CustomTabsIntent.Builder().build()
                    .launchUrl(requireContext(), Uri.parse("https://partnerhub.connect.company.example/People/expertise"))
                R.id.cta_edit_abb_business_profile -> CustomTabsIntent.Builder().build()
                    .launchUrl(requireContext(), Uri.parse("https://myportal.company.example/user-preferences?tab=about-user"))
                // Renewal passes the current role value, which requires a loaded user in
                // accountService.result.
                R.id.renewRoleTextView -> {
                    val bundle = bundleOf(
                        "abb.ecmobile.profile.ARGS.IS_FOR_RENEW" to true,
                        "abb.ecmobile.profile.ARGS.ROLE" to viewModel.accountService.result.value!!.profileRole.value
                    )
                    FragmentHelper.showFragment(requireActivity(), RoleRequestFragment().apply { arguments = bundle }, R.id.mainFrameLayout)
                }
                // A new request passes false and a null role, so RoleRequestFragment receives no
                // role to renew.
                R.id.newRoleTextView -> {
                    val bundle = bundleOf(
                        "abb.ecmobile.profile.ARGS.IS_FOR_RENEW" to false,
                        "abb.ecmobile.profile.ARGS.ROLE" to null
                    )
                    FragmentHelper.showFragment(requireActivity(), RoleRequestFragment().apply { arguments = bundle }, R.id.mainFrameLayout)
                }
                // The gallery picker is the chooser's main target and the camera is added as an
                // extra option; the camera writes its photo to captureUri.
                R.id.cardView -> {
                    val intents: MutableList<Intent> = ArrayList()
                    val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                    intents.add(takePhotoIntent)
                    val chooserIntent = Intent.createChooser(galleryIntent, "Profile image")

                    chooserIntent.putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        intents.toTypedArray()
                    )

                    // The result comes back to onActivityResult under this request code.
                    startActivityForResult(chooserIntent, Companion.PROFILE_PICTURE_REQUEST)
                }
            }
        }
    }

    /**
     * Handles both rounds of the picture flow: the picked or captured image is sent to UCrop, and
     * the cropped result is uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            Companion.PROFILE_PICTURE_REQUEST -> {
                // Cancelled picks are ignored; a photo taken with the camera is read from captureUri.
                if (resultCode == Activity.RESULT_OK) {
                    (data?.data ?: captureUri).let { contentUri ->
                        val destinationUri = Uri.fromFile(viewModel.profileCacheFile)
                        // Crop settings: circular dimmed overlay, square 1:1 ratio, JPEG output.
                        val options = UCrop.Options().apply {
                            setCircleDimmedLayer(true)
                            withAspectRatio(10f, 10f)
                            setCompressionFormat(Bitmap.CompressFormat.JPEG)
                        }

                        // Output is capped at 360 by 360 pixels and written to profileCacheFile;
                        // starting with this fragment routes the result back here under
                        // UCrop.REQUEST_CROP.
                        UCrop.of(contentUri, destinationUri)
                            .withOptions(options)
                            .withMaxResultSize(360, 360)
                            .start(requireContext(), this)
                    }
                }
            }

            UCrop.RESULT_ERROR -> {
                viewModel.notificationService.showNotificationWithText(requireActivity(), NotificationStyle.ERROR, "Profile image update error", NotificationDuration.SHORT)
            }

            UCrop.REQUEST_CROP -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The image is hidden behind the progress bar while the cropped file is
                    // processed.
                    binding.progressBar.visibility = View.VISIBLE
                    binding.profileImageView.visibility = View.GONE
                    // UCrop's output URI is passed to parseProfileUri, whose done and fail
                    // callbacks end the progress state.
                    UCrop.getOutput(data!!)!!.let { resultUri ->
                        viewModel.parseProfileUri(resultUri)!!.done {
                            // The result may arrive off the main thread
                            Handler(Looper.getMainLooper()).post {
                                binding.progressBar.visibility = View.GONE
                                // The new image is read from the account service's current user
                                // rather than from the callback result, so a null user or image
                                // leaves the view hidden.
                                val bitmap: Bitmap? = viewModel.accountService.result.value?.let { user ->
                                    user.image
                                }
                                binding.profileImageView.setImageBitmap(bitmap)

                                binding.profileImageView.setVisible(bitmap != null)
                                viewModel.notificationService.showNotificationWithText(requireActivity(), NotificationStyle.SUCCESS, "Profile image updated", NotificationDuration.SHORT)
                            }
                        }.fail {
                            // Restores the earlier image view so the old picture stays visible
                            // after a failed update.
                            binding.progressBar.visibility = View.GONE
                            binding.profileImageView.visibility = View.VISIBLE
                            viewModel.notificationService.showNotificationWithText(requireActivity(), NotificationStyle.ERROR, "Profile image update error", NotificationDuration.SHORT)
                        }
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    viewModel.notificationService.showNotificationWithText(requireActivity(), NotificationStyle.ERROR, "Profile image update error", NotificationDuration.SHORT)
                }
            }
        }
    }

    companion object {
        /**
         * PAGE and PAGE_NAME are the values passed to logScreenView when the view is created.
         */
        private const val PAGE = "profile"
        private val PAGE_NAME = ProfileFragment::class.java.simpleName

        // Request code for picking or capturing a new profile picture
        private const val PROFILE_PICTURE_REQUEST = 667
    }
}
