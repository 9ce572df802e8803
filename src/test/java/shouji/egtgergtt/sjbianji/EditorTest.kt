/*
 * Drives the picture editor and the compression screen under Robolectric with native graphics, so
 * bitmaps are really decoded, drawn and encoded. Each test opens a screen on a test JPEG and acts
 * through views or through touches mapped into view coordinates. It then saves and decodes the
 * single file in imgPath to check pixels or sizes. near compares colours loosely because JPEG
 * encoding shifts them.
 */
package shouji.egtgergtt.sjbianji

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Bitmap
import android.view.MotionEvent

import java.io.File

import kotlinx.android.synthetic.main.activity_pic_editor.*
import kotlinx.android.synthetic.main.activity_piccom.view.*

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

import shouji.egtgergtt.sjbianji.activity.PicEditorActivity
import shouji.egtgergtt.sjbianji.activity.PiccomActivity

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTest {
    /**
     * JUnit makes a new instance for each test, so every test gets this picture written fresh.
     */
    private val picture = jpeg(File(app().cacheDir, "in.jpg"))

    private fun editor(type: Int) = open(PicEditorActivity::class.java,
        Intent(app(), PicEditorActivity::class.java).putExtra("PATH", picture).putExtra("TYPE", type))

    /** Touches the picture at its own (x, y). */
    private fun PicEditorActivity.touch(action: Int, x: Float, y: Float) {
        // The reverse of the editor's mapping: imageMatrix takes picture pixels to view pixels,
        // and the editor's inverse brings them back to (x, y).
        val point = floatArrayOf(x, y).also { iv_picture.imageMatrix.mapPoints(it) }
        // The arguments are down time, event time, action, x, y and meta state.
        iv_picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, point[0], point[1], 0))
    }

    private fun PicEditorActivity.saved(): Bitmap {
        click(topBar, "保存")
        // single() fails unless exactly one file was written, so each test may save only once.
        return BitmapFactory.decodeFile(File(app().imgPath).listFiles()!!.single().path)
    }

    /**
     * Shifts of 16, 8 and 0 pick out red, green and blue. Each channel must differ by less than
     * 40, and alpha is ignored. Example: blue values 255 and 240 pass.
     */
    private fun near(expected: Int, actual: Int) =
        listOf(16, 8, 0).all { Math.abs((expected shr it and 255) - (actual shr it and 255)) < 40 }

    @Test
    fun graffitiDrawsInTheCheckedColour() {
        val editor = editor(0)
        // Row 3 is graffiti_blue in the editor's colour list, and the test expects it to draw
        // close to Color.BLUE.
        clickRow(editor.recycler_tool, 3)
        // DOWN draws nothing, MOVE draws from 20 to 100 and UP from 100 to 180, all on row 75.
        // Pixels 60 and 150 lie on those two segments.
        editor.touch(MotionEvent.ACTION_DOWN, 20f, 75f)
        editor.touch(MotionEvent.ACTION_MOVE, 100f, 75f)
        editor.touch(MotionEvent.ACTION_UP, 180f, 75f)
        val out = editor.saved()
        assertTrue(near(Color.BLUE, out.getPixel(60, 75)) && near(Color.BLUE, out.getPixel(150, 75)))
        // A point away from the line keeps the colour of the test picture.
        assertTrue(near(Color.rgb(0, 128, 128), out.getPixel(100, 20)))
    }

    @Test
    fun stickerLandsWhereTapped() {
        val editor = editor(1)
        // Row 0 is sticker_circle, whose centre is expected near the colour value below.
        clickRow(editor.recycler_tool, 0)
        editor.touch(MotionEvent.ACTION_DOWN, 150f, 100f)
        // The sticker is drawn on UP, centred at (150, 100).
        editor.touch(MotionEvent.ACTION_UP, 150f, 100f)
        val out = editor.saved()
        assertTrue(near(0xFFE53935.toInt(), out.getPixel(150, 100)) && near(Color.rgb(0, 128, 128), out.getPixel(50, 50)))
    }

    @Test
    fun blackAndWhiteFilterGreysThePicture() {
        val editor = editor(2)
        // Row 1 is the second MagicFilterType value. Its render must be grey, with red, green and
        // blue equal and within 80..100.
        clickRow(editor.recycler_tool, 1)
        val pixel = editor.saved().getPixel(100, 75)
        assertTrue(Color.red(pixel) in 80..100 && Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel))
    }

    @Test
    fun cropKeepsTheDraggedRectangle() {
        val editor = editor(3)
        // Dragging up and left from (120, 90) to (20, 30) sorts to a 100×60 rectangle, which must
        // be the size of the saved picture.
        editor.touch(MotionEvent.ACTION_DOWN, 120f, 90f)
        editor.touch(MotionEvent.ACTION_UP, 20f, 30f)
        val out = editor.saved()
        assertEquals(100 to 60, out.width to out.height)
    }

    @Test
    fun compressionWritesASmallerJpeg() {
        val noise = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)
        val random = java.util.Random(1)
        // Random colours from a fixed seed compress poorly at quality 100, so the drop at quality
        // 10 is large and the same on every run. Or-ing with BLACK sets alpha to 255.
        for (x in 0 until 800) for (y in 0 until 600) noise.setPixel(x, y, random.nextInt() or Color.BLACK)
        val big = File(app().cacheDir, "big.jpg").apply { outputStream().use { noise.compress(Bitmap.CompressFormat.JPEG, 100, it) } }
        val screen = open(PiccomActivity::class.java, Intent(app(), PiccomActivity::class.java).putExtra("PATH", big.path))
        val root = screen.window.decorView
        // This progress becomes the quality that doSave passes to saveJpeg.
        root.sb_quality.progress = 10
        root.compress.performClick()
        val small = File(app().imgPath).listFiles()!!.single()
        // The compressed file must be under a quarter of the original's size.
        assertTrue(small.length() < big.length() / 4)
        val size = BitmapFactory.decodeFile(small.path)
        // Compression keeps the pixel size unchanged.
        assertEquals(800 to 600, size.width to size.height)
        // The message argument prints the actual text when the pattern fails.
        assertTrue(root.tv_size.text.toString(), root.tv_size.text.matches(Regex("原图大小：.*kB，压缩后：.*kB")))
    }
}
