/*
 * Tests the single and multi picture pickers against MediaLibrary, a ContentProvider registered
 * under MediaStore.AUTHORITY that answers each query with the paths in its shared list. Each test
 * fills the list with JPEGs from cacheDir, opens a picker with a flag, and clicks rows and the
 * confirm control. It then checks the next intent's screen and extras. The h3000dp qualifier makes
 * the screen 3000dp tall, so more rows are laid out at once.
 */
package shouji.egtgergtt.sjbianji

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View

import java.io.File

import kotlinx.android.synthetic.main.activity_picker_video.*

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

import shouji.egtgergtt.sjbianji.activity.PickpicActivity
import shouji.egtgergtt.sjbianji.activity.PickpicMultiActivity

/** The host's media library: its pictures, newest first. */
class MediaLibrary : ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores projection, selection and order, and returns a single DATA column in list order.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { pictures.forEach { addRow(arrayOf(it)) } }
    /**
     * Takes no writes: insert gives null, and delete and update report 0 rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        /**
         * Shared by all tests through the companion, so library() clears it before each test.
         */
        val pictures = ArrayList<String>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class PickerTest {
    @Before
    fun library() {
        Robolectric.setupContentProvider(MediaLibrary::class.java, MediaStore.AUTHORITY)
        MediaLibrary.pictures.clear()
    }

    /**
     * Writes count JPEGs, adds their paths to the library in order, and returns those paths.
     */
    private fun pictures(count: Int) = (0 until count).map {
        jpeg(File(app().cacheDir, "p$it.jpg")).also { MediaLibrary.pictures.add(it) }
    }

    private fun picker(flag: Int) =
        open(PickpicActivity::class.java, Intent(app(), PickpicActivity::class.java).putExtra("flag", flag))

    @Test
    fun picksOneForTheEditorOrCompression() {
        grantStorage()
        val paths = pictures(3)
        val editor = picker(2)
        assertEquals(3, editor.recycler_picker_video.adapter!!.itemCount)
        clickRow(editor.recycler_picker_video, 1)
        // Selecting a row shows the confirm button.
        assertEquals(View.VISIBLE, editor.ib_picker_video.visibility)
        clickRow(editor.recycler_picker_video, 1)
        // Clicking the same row again deselects it and hides the button.
        assertEquals(View.GONE, editor.ib_picker_video.visibility)
        clickRow(editor.recycler_picker_video, 1)
        editor.ib_picker_video.performClick()
        val edit = next(editor)
        // Flag 2 leads to the editor with the picked path and TYPE 2.
        assertEquals(Triple("PicEditorActivity", paths[1], 2), Triple(screenOf(edit), edit.getStringExtra("PATH"), edit.getIntExtra("TYPE", -1)))

        val compress = picker(4)
        clickRow(compress.recycler_picker_video, 0)
        compress.ib_picker_video.performClick()
        val piccom = next(compress)
        // Flag 4 leads to compression with the picked path.
        assertEquals("PiccomActivity" to paths[0], screenOf(piccom) to piccom.getStringExtra("PATH"))
    }

    @Test
    fun emptyLibraryAndRefusedPermission() {
        // Without storage access, the empty view offers "打开权限".
        assertTrue(texts(picker(0).empty_view).contains("打开权限"))
        grantStorage()
        // With access but an empty library, iv_empty is shown.
        assertEquals(View.VISIBLE, picker(0).iv_empty.visibility)
    }

    @Test
    fun accessGrantedInSettingsLoadsTheList() {
        pictures(1)
        for (screen in listOf(PickpicActivity::class.java, PickpicMultiActivity::class.java)) {
            shadowOf(app()).denyPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            val picker = Robolectric.buildActivity(screen).setup()
            click(picker.get().empty_view, "打开权限")
            picker.pause().stop()
            grantStorage()
            // Leaving for settings and coming back goes through stop and restart. Access granted
            // in between must make the list load on return.
            picker.restart().start().resume()
            assertEquals(1, picker.get().recycler_picker_video.adapter!!.itemCount)
        }
    }

    @Test
    fun picksTwoToFiftyForAVideo() {
        grantStorage()
        // 51 pictures, one more than the limit of 50.
        val paths = pictures(51)
        val multi = open(PickpicMultiActivity::class.java)
        val list = multi.recycler_picker_video
        clickRow(list, 3)
        click(multi.topBar, "完成")
        // A single pick is rejected, and the dialog asks for at least two.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("请选择2张以上照片"))
        // 0, then 4 to 50, then 1: 49 picks, which make 50 together with row 3.
        val order = listOf(0) + (4..50) + 1
        order.forEach { clickRow(list, it) }
        // A 51st pick shows the limit dialog, and row 2 stays out, as the final list shows.
        clickRow(list, 2)
        assertEquals("最多50张图片！", texts(ShadowDialog.getLatestDialog().window!!.decorView).first { it.startsWith("最多") })
        click(multi.topBar, "完成")
        val video = next(multi)
        assertEquals("ToVideoActivity", screenOf(video))
        // The extra keeps click order, not list order: row 3 first, then the order above.
        assertEquals((listOf(3) + order).map { paths[it] }, video.getStringArrayListExtra("imagePaths"))
    }
}
