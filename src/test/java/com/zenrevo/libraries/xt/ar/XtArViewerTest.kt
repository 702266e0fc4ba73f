/*
 * Drives the AR viewer end to end under Robolectric. It publishes two data sets and their media to
 * the cloud test server over HTTP, then opens the viewer from the product installation screen. It
 * then brings the network up so the data sets are fetched, chooses one, touches the renderer and
 * then the frozen frame, and checks the view model and the screens shown. The helpers build on one
 * another in a fixed order: openViewer, syncDataSets, choose, recognize, freezeAndPick,
 * openGallery. The activity exists only after openViewer, so the model, destination and current
 * screen are read through getters.
 */
package com.zenrevo.libraries.xt.ar

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.exoplayer2.ui.PlayerView
import com.zenrevo.ecmobile.ecmobileandroid.views.ProductInstallationFragment
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import network.CloudTestServer
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppTestRunner
import testing.awaitTrue
import testing.openMainMenu
import testing.shownScreen
import testing.tap

/**
 * The AR viewer, opened by the installation screen's AR button, on the engine's stand-in
 * (stubs/vuforia: a touch recognizes the component, then the slot, in its column of the screen) with
 * both data sets and their media from the cloud stand-in's document library.
 */
@RunWith(AppTestRunner::class)
class XtArViewerTest {

    /**
     * Set only in openViewer; reading model, destination or current() before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewer: FragmentActivity
    /**
     * Scoped to the activity, so every read returns the same model for the viewer's lifetime.
     */
    private val model get() = ViewModelProvider(viewer)[XtArViewModel::class.java]
    /**
     * Null while the controller has no destination; awaitTrue polls it against the expected screen
     * id.
     */
    private val destination get() = Navigation.findNavController(viewer, R.id.nav_host_fragment).currentDestination?.id
    /**
     * Prefix of every path given to put and of every media URL inside dataSet's JSON.
     */
    private val base get() = CloudTestServer.server.baseUrl

    @Test
    fun arButtonOpensTheViewerWhichInstallsBothDataSetsAndTheirMedia() {
        openViewer()
        syncDataSets()
        val documents = viewer.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
        // One file of each kind: the XT JSON and XML, the E2 DAT, and the shared media image.
        for (file in listOf("xt/00001/xt-series.json", "xt/00001/xt-series.xml", "emax2/00001/emax2-series.dat", "AR/Assets/media/module.png"))
            assertTrue(file, File(documents, file).isFile)
    }

    @Test
    fun aDataSetIsChosenAndTheEngineStartsOnIt() {
        openViewer()
        syncDataSets()
        choose(R.id.btn_cta_emax2)
        // The E2 button loads the second series, whose folder is emax2/00001.
        assertTrue(model.folderDefinitions.value!!.path.endsWith("emax2/00001"))
        assertTrue("the engine started", model.arEngine.arEngineStarted.get())
        assertEquals(View.VISIBLE, current().find<View>(R.id.layout_scene).visibility)
    }

    @Test
    fun liveSceneRecognizesTheComponentThenTheSlotUnderATouch() {
        openViewer()
        syncDataSets()
        choose(R.id.btn_cta_xt)
        // A first touch at x 10 recognizes the first component, XT1.
        recognize(10f)
        val live = current()
        assertEquals("XT1", live.find<TextView>(R.id.txt_frame_recognized_device).text)
        assertEquals(View.VISIBLE, live.find<View>(R.id.btn_freeze).visibility)
        // A second touch at x 300 picks XT1's second slot, XT1-K2, whose comps list is empty.
        touch(live.find(R.id.surface_renderer), 300f)
        assertTrue(awaitTrue { model.selectedSlot.value?.accessory == "XT1-K2" })
        assertEquals("a slot with no parts says so", View.VISIBLE, live.find<View>(R.id.grp_sub_components_empty).visibility)
    }

    @Test
    fun theFrozenSceneShowsTheFrameAndATapListsTheSlotsComponents() {
        freezeAndPick()
        val freeze = current()
        assertNotNull(freeze.find<ImageView>(R.id.img_frame).drawable)
        // The first row is the only comp of slot XT1-K1, named "XT module" by dataSet("XT").
        assertEquals("XT module", firstListed(freeze).findViewById<TextView>(R.id.lbl_subcomponent_name)!!.text)
    }

    @Test
    fun aPickedComponentOpensItsGallery() {
        openGallery()
        val gallery = current()
        assertEquals("XT module", viewer.title)
        // The ViewPager is the first child of gallery_images; its one page comes from the one
        // gallery entry.
        assertEquals(1, (gallery.find<ViewGroup>(R.id.gallery_images).getChildAt(0) as ViewPager).adapter!!.count)
        // The four rows come from the comp's description, pdf, video and codes fields.
        assertEquals("description, document, video, code", 4, gallery.find<RecyclerView>(R.id.rv_sub_comp_data).adapter!!.itemCount)
    }

    @Test
    fun theGalleryPlaysTheComponentsVideo() {
        openGallery()
        current().find<RecyclerView>(R.id.rv_sub_comp_data).findViewById<View>(R.id.btn_video)!!.performClick()
        assertTrue(awaitTrue { destination == R.id.frag_player_video })
        // The video screen's root view is the PlayerView itself.
        val player = (current().requireView() as PlayerView).player!!
        // The item's URI is the video field exactly as dataSet wrote it.
        assertEquals(base + "media/module.mp4", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(player.playWhenReady)
    }

    @Test
    fun aMediaFileMissingFromTheLibraryAsksWhetherToGoOnWithPartialData() {
        openViewer()
        // Replaces the E2 JSON after openViewer published it and before the fetch runs, so the
        // fetch sees an image URL that no put serves.
        put("library/files/9AKK107992A7753_en", dataSet("E2", "media/missing.png").toByteArray())
        networkComesUp()
        assertTrue(awaitTrue { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Accepting the partial data still leads to the resource check.
        assertTrue(awaitTrue { destination == R.id.frag_check_resources })
    }

    /**
     * Synchronous PUT; the response is closed unread and its status is not checked.
     */
    private fun put(path: String, body: ByteArray) =
        OkHttpClient().newCall(Request.Builder().url(base + path).put(body.toRequestBody()).build()).execute().close()

    /** Both data sets' JSON, XML and DAT documents and their media, as the document library holds them. */
    private fun publishDataSets() {
        // Each series has three document ids, in the order JSON, XML, DAT.
        for ((series, documents) in mapOf("XT" to listOf("A0381", "A0387", "A0388"), "E2" to listOf("A7753", "A7752", "A7751"))) {
            put("library/files/9AKK107992${documents[0]}_en", dataSet(series).toByteArray())
            put("library/files/9AKK107992${documents[1]}_en", "<QCARConfig/>".toByteArray())
            // 64 zero bytes serve as the DAT body.
            put("library/files/9AKK107992${documents[2]}_en", ByteArray(64))
        }
        // One 16×16 RGB PNG encoded in memory, reused for both image paths so each decodes as a
        // real image.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", it) }
        for (name in listOf("module.png", "code.png")) put("media/$name", png.toByteArray())
        put("media/module.pdf", "%PDF-1.4".toByteArray())
    }

    /**
     * For "XT", this yields XT1 with slots XT1-K1 (one comp) and XT1-K2 (none), plus XT2 with no
     * slots; image can be overridden to point elsewhere.
     */
    private fun dataSet(series: String, image: String = "media/module.png") = """{"version": 1, "cloud": true, "components": [
        {"code": "${series}1", "slots": [
            {"accessory": "${series}1-K1", "layer": 1, "comps": [{"name": "$series module", "description": "Communication module",
                "image": "$base$image", "gallery": ["${base}media/module.png"], "pdf": "${base}media/module.pdf",
                "video": "${base}media/module.mp4", "codes": [{"1SDA0001": "${base}media/code.png"}]}]},
            {"accessory": "${series}1-K2", "layer": 1, "comps": []}]},
        {"code": "${series}2", "slots": []}]}"""

    /** From the home screen to the product installation, whose AR button starts the viewer. */
    private fun openViewer() {
        // Publishing first means the library already holds every document when the viewer fetches.
        publishDataSets()
        val screen = openMainMenu().apply { tap(it.abb.ekipconnect.R.id.btn_product_installation) }.shownScreen() as ProductInstallationFragment
        // The AR button starts the viewer as a separate activity, which Robolectric only records.
        screen.requireView().findViewById<View>(it.abb.ekipconnect.R.id.augmentedRealityButton)!!.performClick()
        // Lets the click's posted work run, so the start intent is recorded.
        idle()
        // The recorded intent names the activity class, which is then built with that intent and
        // taken through setup.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        viewer = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()
    }

    /** The phone's network comes up: the splash fetches the data sets, then the resource check shows. */
    private fun networkComesUp() {
        val connectivity = viewer.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Every registered callback hears onAvailable; this throws if the shadow reports no active
        // network.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
    }

    private fun syncDataSets() {
        networkComesUp()
        assertTrue(awaitTrue { destination == R.id.frag_check_resources })
    }

    private fun choose(dataSetButton: Int) {
        // Kept before the click, because the sources dialog lives in this screen's child fragment
        // manager.
        val check = current()
        check.find<View>(R.id.btn_ar).performClick()
        idle()
        (check.childFragmentManager.findFragmentByTag("ar_sources_dialog") as DialogFragment).find<View>(dataSetButton).performClick()
        // Waits for the live scene and for its first frame; either alone is too early for touches.
        assertTrue(awaitTrue { destination == R.id.frag_scene_ar_live && model.frameReady.value == true })
    }

    private fun recognize(x: Float) {
        touch(current().find(R.id.surface_renderer), x)
        // Recognition counts as done once a component is selected.
        assertTrue(awaitTrue { model.selectedComponent.value != null })
    }

    private fun freezeAndPick() {
        openViewer()
        syncDataSets()
        choose(R.id.btn_cta_xt)
        recognize(10f)
        current().find<View>(R.id.btn_freeze).performClick()
        assertTrue(awaitTrue { destination == R.id.frag_scene_ar_freeze })
        val frame = current().find<ImageView>(R.id.img_frame)
        assertTrue("the frozen frame shows", awaitTrue { frame.drawable != null })
        // A touch at x 10 on the frozen frame is expected to pick slot XT1-K1.
        touch(frame, 10f)
        // Advances the main looper clock by 500 ms, so delayed tasks posted by the touch run;
        // idle() alone does not move time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(awaitTrue { model.selectedSlot.value?.accessory == "XT1-K1" })
    }

    private fun openGallery() {
        freezeAndPick()
        firstListed(current()).findViewById<View>(R.id.layout_item)!!.performClick()
        assertTrue(awaitTrue { destination == R.id.frag_viewer_gallery })
        // Idle then layout so the gallery's lists and pager have measured children.
        idle()
        layout()
    }

    private fun firstListed(screen: Fragment): View {
        // RecyclerView creates holders only during layout; without it the lookup is null and !!
        // throws.
        layout()
        return screen.find<RecyclerView>(R.id.rv_sub_components).findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun current(): Fragment {
        // Settles pending fragment transactions first, so the primary navigation fragment is the
        // screen just reached.
        idle()
        return (viewer.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
    }

    /**
     * Throws if the id is absent from the fragment's view.
     */
    private fun <V : View> Fragment.find(id: Int): V = requireView().findViewById<V>(id)!!

    /**
     * Runs only tasks already due on the main looper; the clock does not move.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun layout() {
        val root = viewer.window.decorView
        // A fixed 320×800 window; the touches at x 10 and x 300 both fall inside its width.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 320, 800)
    }

    private fun touch(view: View, x: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100f, 0))
        // Down and up share the down time and point (y 100), 50 ms apart: a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 100f, 0))
    }
}
