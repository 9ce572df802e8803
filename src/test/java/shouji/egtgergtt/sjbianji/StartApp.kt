/*
 * Follows the app from its first screen by reading each activity's recorded started intent and
 * building that activity with the same intent, so its extras carry over. Native graphics mode
 * makes drawing the final decor view produce real pixels for the PNG.
 */
package shouji.egtgergtt.sjbianji

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper

import androidx.appcompat.app.AlertDialog

import java.io.File

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

import shouji.egtgergtt.sjbianji.activity.StartActivity

/**
 * Not a test: the README's start command. Launches StartActivity as the launcher would, agrees to
 * the consent dialog, follows every screen that opens and saves a picture of the last one.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        var activity: Activity = Robolectric.setupActivity(StartActivity::class.java)
        println("started ${activity.javaClass.simpleName}")
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.let {
            println("consent dialog shown: agreeing")
            it.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The click's handler runs only once the looper is idled, and that is when the next
            // screen gets started.
            shadowOf(Looper.getMainLooper()).idle()
        }
        while (true) {
            // Reading the started intent also removes it from the shadow's queue. The loop ends at
            // the first screen that starts nothing.
            val next = shadowOf(activity).nextStartedActivity ?: break
            // asSubclass throws if the named class is not an Activity.
            val screen = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(screen, next).setup().get()
            println("opened ${activity.javaClass.simpleName}")
        }
        val view = activity.window.decorView
        // createBitmap throws on a zero width or height, so this relies on setup() having laid out
        // the decor view.
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(picture))
        // The path is relative to the working directory, and outputStream throws if the target
        // folder is missing.
        File("target/screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("got to ${activity.javaClass.simpleName}; its screen is in target/screen.png")
    }
}
