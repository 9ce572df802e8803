/*
 * Provides Robolectric helpers that tests share to launch activities, follow the intents they
 * start, read and tap on-screen text, and write sample picture files. The tapping helpers drain
 * the main looper afterwards, so work queued by a click has run before the test reads the screen.
 * next and screenOf work as a pair: one takes the intent an activity started, the other shortens
 * its target to a bare class name.
 */
package shouji.egtgergtt.sjbianji

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.io.File

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Helpers that drive the app's screens the way a user does. */
fun app() = RuntimeEnvironment.getApplication() as App

fun grantStorage() = shadowOf(app()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)

/**
 * Posted main-thread work stays pending until this runs, so callers idle after anything that posts
 * work.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * setup() takes the activity through create, start, resume and visible, so the returned screen
 * already has a view tree to inspect.
 */
fun <T : Activity> open(screen: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(screen, intent).setup().get()

/** The screen that the activity asked to open next. */
fun next(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

/**
 * For example, a component class "a.b.SimplePlayer" gives "SimplePlayer"; an intent without a
 * component makes the !! throw.
 */
fun screenOf(intent: Intent) = intent.component!!.className.substringAfterLast('.')

/** Every text shown in the view tree. */
fun texts(view: View): List<String> = when {
    // Because the recursion stops here, a hidden group also hides all of its children's text.
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun click(view: View, text: String) {
    // Searches depth-first in child order and returns the first TextView, buttons included, whose
    // whole text equals the argument exactly.
    fun find(v: View): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    // The !! throws when no view matches, which fails the calling test.
    find(view)!!.performClick()
    idle()
}

fun clickRow(list: RecyclerView, position: Int) {
    // Only rows the list has already laid out have a holder, so an off-screen position gives null
    // and the !! throws.
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    idle()
}

/** A JPEG of one colour. */
fun jpeg(file: File, width: Int = 200, height: Int = 150, color: Int = Color.rgb(0, 128, 128)): String {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
    // JPEG quality is 90, and use closes the stream even if compress fails.
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return file.path
}
