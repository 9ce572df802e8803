/*
 * Shows the about screen: it sets the top bar title, wires the back button to onBackPressed, and
 * fills the version text view with a fixed label.
 */
package shouji.egtgergtt.sjbianji.activity

import android.widget.TextView

import kotlinx.android.synthetic.main.activity_about_us.*

import shouji.egtgergtt.sjbianji.R
import shouji.egtgergtt.sjbianji.base.BaseActivity

class AboutUsActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_about_us
    }

    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
        val appVersion: TextView = findViewById(R.id.tv_app_version)
        appVersion.text = "V1.1"
    }
}
