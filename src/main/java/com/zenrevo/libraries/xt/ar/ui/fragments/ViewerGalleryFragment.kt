/*
 * Shows the selected sub-component as a title, an image gallery and a data list, and overlays one
 * full-size detail image on top when asked. The activity-scoped view model's selectedSubComp feeds
 * an observer that sets the title, refills the gallery and hands the value to the list adapter.
 * The fragment-level ldCodeDetailImage LiveData holds the detail image source (null means hidden),
 * and its observer shows or hides the overlay. One click listener serves both the close button and
 * the adapter's item views, posting events to the library event channel before opening the video
 * player or a PDF. Back presses close the overlay first and only then navigate up.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.abstracts.AbstractBaseFragment
import com.zenrevo.libraries.xt.ar.databinding.FragmentViewerGalleryBinding
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapAccessoryDocumentationArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapAccessoryVideoArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenAccessoryArEvent
import com.zenrevo.libraries.xt.ar.ipc.post
import com.zenrevo.libraries.xt.ar.models.SubComp
import com.zenrevo.libraries.xt.ar.ui.adapters.GalleryInformationContentListAdapter
import com.zenrevo.libraries.xt.ar.ui.toast
import com.zenrevo.libraries.xt.ar.utils.FileHelper
import com.zenrevo.libraries.xt.ar.utils.IntentHelper
import com.zenrevo.libraries.xt.ar.utils.XtArGlideMediaHelper
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel
import com.bumptech.glide.Glide
import com.veinhorn.scrollgalleryview.ScrollGalleryView
import com.veinhorn.scrollgalleryview.GallerySettings
import androidx.navigation.fragment.findNavController

class ViewerGalleryFragment :
    AbstractBaseFragment<FragmentViewerGalleryBinding>(1, R.layout.fragment_viewer_gallery) {
    /**
     * Scoped to the host activity, so a selection made on an earlier screen is already present
     * here.
     */
    private val viewModel: XtArViewModel by activityViewModels()

    // CALLBACKS
    private val callbackOnBackPressed = CallbackOnBackPressed()

    // MISC
    private val ldCodeDetailImage = MutableLiveData<String?>(null)
    private val galleryMediaHelper = XtArGlideMediaHelper()
    /**
     * Assigned in onCreateView before the sub-component observer is registered, so that observer
     * never sees it uninitialized.
     */
    private lateinit var gallery: ScrollGalleryView
    /**
     * Lazy because listenerViewClick is declared further down; an eager initializer would run
     * first and pass a null listener to the adapter.
     */
    private val adapter by lazy { GalleryInformationContentListAdapter(listenerViewClick) }
    /**
     * Lazy because childFragmentManager can only be used once the fragment is attached, which
     * holds by the time onCreateView first reads it.
     */
    private val gallerySettings by lazy {
        GallerySettings.from(childFragmentManager)
            .thumbnailSize(100)
            .enableZoom(true)
            .build()
    }

    // LISTENERS
    private val listenerScrollImageClick = ListenerScrollImageClick()
    private val listenerScrollImageClickLong = ListenerScrollImageClickLong()
    /**
     * Shared by the close button and the adapter's rows; it dispatches on the clicked view's id.
     */
    private val listenerViewClick = ListenerViewClick()
    private val listenerScrollImagePageChange = ListenerScrollImagePageChange()

    // OBSERVER
    private val obsCodeDetailImage = ObserverCodeDetailImage()
    private val obsSelectedSubComp = ObserverSelectedSubComp()

    // ===== LIFECYCLE ==================================================== //

    override fun bindingBuild(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): FragmentViewerGalleryBinding {
        return FragmentViewerGalleryBinding.inflate(layoutInflater, container, attachToParent)
    }

    override fun bindingRoot(): View {
        return binding.root
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The base call creates the binding, so every binding access below must stay after it.
        val res = super.onCreateView(inflater, container, savedInstanceState)

        binding.btnCodeDetailClose.setOnClickListener(this.listenerViewClick)
        // Rebuilt on each view creation, so a returning back-stack entry gets a gallery bound to
        // its new view.
        this.gallery = ScrollGalleryView.from(binding.galleryImages)
            .settings(this.gallerySettings)
            .onImageClickListener(listenerScrollImageClick)
            .onImageLongClickListener(listenerScrollImageClickLong)
            .addOnPageChangeListener(listenerScrollImagePageChange)
            .build()
        binding.rvSubCompData.adapter = this.adapter

        // Tied to the view lifecycle; the current selection arrives once the view starts and fills
        // the gallery and list.
        this.viewModel.selectedSubComp.observe(viewLifecycleOwner, this.obsSelectedSubComp)
        this.ldCodeDetailImage.observe(viewLifecycleOwner, this.obsCodeDetailImage)

        return res
    }

    override fun onDestroyView() {
        // The LiveData outlives the view, so it is reset here to make a recreated view start with
        // the overlay hidden.
        this.ldCodeDetailImage.postValue(null)
        this.callbackOnBackPressed.remove()
        this.viewModel.selectedSubComp.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the video player. It requires a selected
        // sub-component with a non-null name; otherwise the double-bang throws.
        post(
            requireContext(), "com.zenrevo.libraries.xt.ar.EVENTS",
            ScreenAccessoryArEvent(viewModel.selectedSubComp.value!!.name!!)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the dispatcher drops this callback together with the
        // view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, this.callbackOnBackPressed)
    }

    // ===== CALLBACKS ==================================================== //

    private inner class CallbackOnBackPressed : OnBackPressedCallback(true) {
        /**
         * With the overlay open, the first back press only hides it, and a second press leaves the
         * screen.
         */
        override fun handleOnBackPressed() {
            if (ldCodeDetailImage.value != null) {
                ldCodeDetailImage.setValue(null)
            } else {
                requireActivity().setTitle(viewModel.selectedSubComp.value?.name)
                findNavController().navigateUp()
            }
        }
    }

    // ===== LISTENERS ==================================================== //

    private inner class ListenerScrollImagePageChange : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
        }
    }

    private inner class ListenerScrollImageClick : ScrollGalleryView.OnImageClickListener {
        override fun onClick(position: Int) {
        }
    }

    private inner class ListenerScrollImageClickLong : ScrollGalleryView.OnImageLongClickListener {
        override fun onClick(position: Int) {
        }
    }

    private inner class ListenerViewClick : View.OnClickListener {
        /**
         * Each branch reads the selection at click time, so it reflects whatever the view model
         * currently holds.
         */
        override fun onClick(v: View) {
            val ctx: Context = requireContext()
            when (v.id) {
                R.id.btn_code_detail_close -> ldCodeDetailImage.setValue(null)
                // The row stores its image source as a tag; a missing tag casts to null, which
                // hides the overlay rather than opening it.
                R.id.lbl_item_code -> ldCodeDetailImage.setValue(v.getTag(R.id.xt_ar_tag_item) as String?)

                R.id.btn_video -> {
                    post(
                        requireContext(), "com.zenrevo.libraries.xt.ar.EVENTS",
                        EventTapAccessoryVideoArEvent(viewModel.selectedSubComp.value!!.name!!)
                    )
                    findNavController()
                        .navigate(ViewerGalleryFragmentDirections.actionGalleryToFragPlayerVideo())
                }
                R.id.btn_pdf -> {
                    post(
                        requireContext(), "com.zenrevo.libraries.xt.ar.EVENTS",
                        EventTapAccessoryDocumentationArEvent(
                            viewModel.selectedSubComp.value!!.name!!
                        )
                    )
                    // The PDF location depends on both the selected component and the
                    // sub-component.
                    val url = FileHelper.getPdfFileUrl(
                        this@ViewerGalleryFragment.viewModel.selectedComponent.value,
                        this@ViewerGalleryFragment.viewModel.selectedSubComp.value
                    )
                    // A null or blank URL and a missing local file both end in the same error
                    // modal; only an existing file is opened.
                    if (url == null || url.isBlank()) {
                        IntentHelper.openPdfModalError(ctx)
                    } else {
                        val file = FileHelper.getPdfFile(ctx, url)
                        if (file != null && file.exists()) {
                            IntentHelper.openPdf(ctx, file)
                        } else {
                            IntentHelper.openPdfModalError(ctx)
                        }
                    }
                }

                else -> {
                    // Reached by any clicked view whose id has no branch above.
                    v.context.toast("Non handled yet", Toast.LENGTH_LONG)
                }
            }
        }
    }

    // ===== OBSERVERS =================================================== //

    private inner class ObserverCodeDetailImage : Observer<String?> {
        /**
         * A non-null source is loaded into the image and the group is shown; null clears the
         * drawable so a stale image cannot reappear next time.
         */
        override fun onChanged(value: String?) {
            if (value != null) {
                Glide.with(binding.imgCodeDetail)
                    .load(value)
                    .into(binding.imgCodeDetail)
                binding.grpCodeDetail.visibility = View.VISIBLE
            } else {
                binding.imgCodeDetail.setImageDrawable(null)
                binding.grpCodeDetail.visibility = View.GONE
            }
        }
    }

    private inner class ObserverSelectedSubComp : Observer<SubComp?> {
        override fun onChanged(value: SubComp?) {
            // Falls back to "---" when there is no selection or the name is null.
            requireActivity().setTitle(value?.name ?: "---")

            val context: Context = requireContext()
            // Cleared first so switching sub-components replaces the media instead of appending to
            // it.
            this@ViewerGalleryFragment.gallery.clearGallery()
            // Each gallery entry is resolved to a local resource path. A null or empty gallery
            // skips addMedia, so the gallery stays empty.
            value?.gallery?.map {
                galleryMediaHelper.image(FileHelper.getResourcePath(context, it))
            }?.takeIf { it.isNotEmpty() }?.let { elements ->
                this@ViewerGalleryFragment.gallery.addMedia(elements)
            }

            // Called even with null, so the list always follows the current selection.
            this@ViewerGalleryFragment.adapter.setSubComp(value)
        }
    }
}
