/*
 * Checks StartActivity's consent gate. On a first launch a dialog appears, and agreeing finishes
 * the screen and leads through LauncherActivity to MainActivity. A second launch in the same test
 * gets no dialog. Declining finishes the screen and starts nothing. The second launch depends on
 * the choice recorded by the first. Robolectric gives each test a fresh application, so each test
 * begins as a first launch.
 */
package shouji.egtgergtt.sjbianji

import android.content.DialogInterface
import android.os.Looper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import shouji.egtgergtt.sjbianji.activity.LauncherActivity
import shouji.egtgergtt.sjbianji.activity.MainActivity
import shouji.egtgergtt.sjbianji.activity.StartActivity

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun consentOnFirstLaunchThenStraightOn() {
        val first = Robolectric.setupActivity(StartActivity::class.java)
        // This is a hard cast: if no dialog was shown, the test fails here instead of passing
        // silently.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Finishing and starting the next screen happen in the click's posted work, so the looper
        // is idled before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(first.isFinishing)
        val next = shadowOf(first).nextStartedActivity
        assertEquals(LauncherActivity::class.java.name, next.component!!.className)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, next).setup().get()
        // The launcher forwards during its own setup, so no click is needed to reach MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)

        // No dialog is handled here. This launch must finish and forward by itself, using the
        // agreement kept by the first launch.
        val later = Robolectric.setupActivity(StartActivity::class.java)
        assertTrue(later.isFinishing)
        assertEquals(LauncherActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
    }

    @Test
    fun declineClosesWithoutGoingOn() {
        val start = Robolectric.setupActivity(StartActivity::class.java)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(start.isFinishing)
        // Null means the shadow recorded no started intent at all.
        assertNull(shadowOf(start).nextStartedActivity)
    }
}
