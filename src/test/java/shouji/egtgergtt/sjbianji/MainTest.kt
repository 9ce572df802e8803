/*
 * Checks the main screen's video list, its empty and permission states, the handoff to the player,
 * and the buttons that open other screens. Tests write .mp4 files into App videoPath and grant or
 * withhold storage access. They then open MainActivity and let queued work finish with idle before
 * reading row texts or the next started intent.
 */
package shouji.egtgergtt.sjbianji

import android.app.Activity
import android.provider.Settings
import android.view.ViewGroup
import android.widget.VideoView

import java.io.File

import kotlinx.android.synthetic.main.activity_main.*

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import shouji.egtgergtt.sjbianji.activity.MainActivity
import shouji.egtgergtt.sjbianji.activity.SimplePlayer

@RunWith(RobolectricTestRunner::class)
class MainTest {
    /**
     * 2048 bytes, which Formatter shows as 2.05 kB (2048 / 1000 rounded).
     */
    private fun video(name: String) = File(app().videoPath, name).apply { writeBytes(ByteArray(2048)) }

    @Test
    fun listsMyVideosAndPlaysOne() {
        grantStorage()
        // An older modification time puts b.mp4 after a.mp4, because the list is newest first.
        video("b.mp4").setLastModified(1_000_000)
        val newest = video("a.mp4")
        // Not an .mp4, so it is left out and the count is 2.
        File(app().videoPath, "note.txt").writeText("not a video")
        val main = open(MainActivity::class.java)
        idle()
        assertEquals(2, main.list.adapter!!.itemCount)
        val row = texts(main.list.getChildAt(0))
        // row[3] is the file time in the form yyyy-MM-dd HH:mm.
        assertTrue(row.toString(), row[0] == "a.mp4" && row[1] == "2.05 kB" && row[3].matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))

        clickRow(main.list, 0)
        val play = next(main)
        assertEquals("SimplePlayer", screenOf(play))
        val player = open(SimplePlayer::class.java, play)
        // The player's content view is the VideoView it created, and it must hold the newest
        // file's path.
        assertEquals(newest.path, shadowOf(player.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as VideoView).videoPath)
    }

    @Test
    fun emptyWithoutVideos() {
        grantStorage()
        val main = open(MainActivity::class.java)
        assertTrue(texts(main.empty_view).contains("还没有作品哦~"))
    }

    @Test
    fun askedForStorageThenLoadsOnReturn() {
        val main = open(MainActivity::class.java)
        // Without storage access, the empty view explains the missing permission instead of
        // listing videos.
        assertTrue(texts(main.empty_view).contains("未授予访问存储权限，无法查看我的视频"))
        click(main.empty_view, "去授权")
        // "去授权" starts the app details settings page for a result.
        val settings = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        grantStorage()
        video("c.mp4")
        // A result from that page, even RESULT_CANCELED, makes the screen look again, and this
        // time it finds c.mp4.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(1, main.list.adapter!!.itemCount)
    }

    @Test
    fun homeButtonsOpenThePickers() {
        grantStorage()
        val main = open(MainActivity::class.java)
        // Each button's index is the flag expected on the picker intent: start is 0 and so on up
        // to yasuo at 4.
        listOf(main.start, main.tiezhi, main.lvjing, main.caijian, main.yasuo).forEachIndexed { flag, button ->
            button.performClick()
            val picker = next(main)
            assertEquals("PickpicActivity" to flag, screenOf(picker) to picker.getIntExtra("flag", -1))
        }
        // The image-to-video button opens the multi picker with flag 5.
        main.tupiantoshipin.performClick()
        val multi = next(main)
        assertEquals("PickpicMultiActivity" to 5, screenOf(multi) to multi.getIntExtra("flag", -1))
        main.setting.performClick()
        assertEquals("MineActivity", screenOf(next(main)))
    }
}
