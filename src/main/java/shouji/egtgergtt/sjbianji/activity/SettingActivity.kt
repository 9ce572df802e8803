/*
 * Sets up a settings screen on the fragment_mine layout. The top bar gets a title and a back
 * button that closes this activity. The feedback and about buttons each open their own activity.
 * The policy and user-agreement buttons both go through PrivacyActivity.showRule, differing only
 * in the constant passed.
 */
package shouji.egtgergtt.sjbianji.activity

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity
import shouji.egtgergtt.sjbianji.R
import shouji.egtgergtt.sjbianji.base.BaseActivity

class SettingActivity : BaseActivity() {

    /**
     * Reuses the fragment_mine layout, so every id looked up in init must exist there.
     */
    override fun getContentViewId(): Int = R.layout.fragment_mine

    override fun init() {

        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("我的")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        findViewById<QMUIAlphaImageButton>(R.id.feedback).setOnClickListener {
            startActivity<FeedbackActivity>()
        }

        findViewById<QMUIAlphaImageButton>(R.id.about).setOnClickListener {
            startActivity<AboutUsActivity>()
        }
        findViewById<QMUIAlphaImageButton>(R.id.policy).setOnClickListener {
            PrivacyActivity.showRule(activity, PrivacyActivity.ShowPolicy)

        }

        findViewById<QMUIAlphaImageButton>(R.id.userAgreement).setOnClickListener {
            PrivacyActivity.showRule(activity, PrivacyActivity.ShowUserAgreement)
        }
    }
}
