/*
 * Shows the feedback form in the base activity layout, and the top bar's back button closes the
 * screen.
 */
package shouji.egtgergtt.sjbianji.activity

import android.view.View
import android.widget.Toast

import kotlinx.android.synthetic.main.activity_feedback.*

import shouji.egtgergtt.sjbianji.R
import shouji.egtgergtt.sjbianji.base.BaseActivity

class FeedbackActivity : BaseActivity() {
    override fun init() {
        topBar.setTitle("给点意见")

        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        // Submitting shows a long thank-you toast and then finishes the activity, so the toast
        // stays visible after the screen closes.
        findViewById<View>(R.id.submit).setOnClickListener {
            Toast.makeText(this, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_feedback

    }
}
