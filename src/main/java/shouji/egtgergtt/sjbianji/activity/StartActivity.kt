/*
 * Entry screen that opens LauncherActivity directly, or only once the user accepts the privacy
 * dialog.
 */
package shouji.egtgergtt.sjbianji.activity

import org.jetbrains.anko.startActivity
import shouji.egtgergtt.sjbianji.R
import shouji.egtgergtt.sjbianji.base.BaseActivity
import shouji.egtgergtt.sjbianji.view.PrivacyDialog

class StartActivity : BaseActivity() {

    override fun getContentViewId(): Int = R.layout.activity_start

    override fun init() {

        // Launch directly when the privacy dialog is not shown
        if (!PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    startActivity<LauncherActivity>()
                    finish()
                }

                // Declining closes this screen without opening LauncherActivity.
                override fun onNegtiveClick() {
                    finish()
                }
            })) {
            startActivity<LauncherActivity>()
            // Finishing after launch keeps this screen off the back stack, so Back does not return
            // here.
            finish()
        }
    }
}
