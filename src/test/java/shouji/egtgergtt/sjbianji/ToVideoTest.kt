/*
 * Drives ToVideoActivity with real files: JPEGs made by the helpers, and a named pipe. It checks
 * the result with the machine's ffprobe, so ffprobe and mkfifo must be on the path. start() takes
 * the launch intent that show() issues from a throwaway activity. finished() waits for the loading
 * view to clear before any assertion.
 */
package shouji.egtgergtt.sjbianji

import java.io.File

import kotlinx.android.synthetic.main.activity_fun_to_video.*

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

import shouji.egtgergtt.sjbianji.activity.ToVideoActivity

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ToVideoTest {
    private fun start(paths: List<String>): ToVideoActivity {
        // The activity is built but not set up. It only serves as the context whose started intent
        // carries the paths and the title.
        val picker = Robolectric.buildActivity(ToVideoActivity::class.java).get()
        ToVideoActivity.show(picker, ArrayList(paths), "title")
        return open(ToVideoActivity::class.java, next(picker))
    }

    private fun finished(screen: ToVideoActivity) = screen.also {
        // The wait is at most 600 polls of 50 ms, about 30 s. Each idle lets results posted from
        // background work reach the main thread. If loading never ends, the screen is returned
        // anyway and the later asserts fail.
        repeat(600) { if (screen.empty_view.isLoading) Thread.sleep(50).also { idle() } }
    }

    @Test
    fun picturesBecomeAnH264Video() {
        // The pictures are written as 1.jpg to 3.jpg in the cache, so three inputs should give
        // three frames.
        val screen = finished(start((1..3).map { jpeg(File(app().cacheDir, "$it.jpg"), color = it * 0x404040) }))
        // single() fails unless the video folder holds exactly one file.
        val video = File(app().videoPath).listFiles()!!.single()
        // With csv=p=0 ffprobe prints "codec,frames" per stream, so one H.264 stream with three
        // decoded frames reads "h264,3".
        val probe = ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-show_entries", "stream=codec_name,nb_read_frames",
            "-of", "csv=p=0", video.path).start().inputStream.reader().readText().trim()
        assertEquals("h264,3", probe)
        assertFalse(File(app().cacheTempPath).exists())
        assertTrue(texts(screen.empty_view).contains("图片转视频成功~"))
        click(screen.empty_view, "播放视频")
        val play = next(screen)
        // Comparing pairs lets one assertion report both the opened screen and the path it
        // received.
        assertEquals("SimplePlayer" to video.path, screenOf(play) to play.getStringExtra("path"))
    }

    @Test
    fun notAPictureFailsAndBackWaitsWhileBusy() {
        // A pipe holds the copy back, so the screen is still busy when back is pressed.
        val file = File(app().cacheDir, "x.jpg").apply { ProcessBuilder("mkfifo", path).start().waitFor() }
        val screen = start(listOf(file.path))
        // Back is pressed while the copy is still blocked on the pipe.
        screen.onBackPressed()
        assertEquals("正在处理中，请稍后...", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        // Writing opens the pipe's other end. This releases the blocked reader with bytes that are
        // not an image.
        file.writeText("not a picture")
        assertTrue(texts(finished(screen).empty_view).contains("图片转视频失败！"))
    }
}
