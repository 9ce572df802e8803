/*
 * Opens the main screen as soon as this screen is created, then finishes itself so that Back from
 * the main screen does not return here.
 */
package shouji.egtgergtt.sjbianji.activity

import org.jetbrains.anko.startActivity

import shouji.egtgergtt.sjbianji.R
import shouji.egtgergtt.sjbianji.base.BaseActivity

class LauncherActivity : BaseActivity() {
    override fun getContentViewId(): Int = R.layout.activity_start

    override fun init() {
        startActivity<MainActivity>()
        finish()
    }
}
