/*
 * Builds the profile screen from two icon lists, and each row's action is chosen by its position.
 * The first list opens the file screen. The second opens feedback, the privacy policy, about, and
 * the user agreement.
 */
package shouji.egtgergtt.sjbianji.activity

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_mine.*

import org.jetbrains.anko.startActivity

import shouji.egtgergtt.sjbianji.R
import shouji.egtgergtt.sjbianji.adapter.MineAdapter
import shouji.egtgergtt.sjbianji.base.BaseActivity

class MineActivity : BaseActivity() {

    override fun getContentViewId() = R.layout.activity_mine

    override fun init() {
        registerEventBus()

        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.setTitle("我的")
        // This list has a single entry, so only position 0 has an action.
        val fileAdapter = MineAdapter(arrayListOf(
            R.mipmap.ic_mine_file
        ))
        fileAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> startActivity<MyFileActivity>()
            }
        }
        recycler_mine1.layoutManager = LinearLayoutManager(this)
        recycler_mine1.adapter = fileAdapter

        // The order of these icons must match the position branches below. Inserting an icon
        // shifts every later action: a new icon at index 1 would make the privacy icon open the
        // about screen.
        val icons: ArrayList<Int> = ArrayList<Int>()
            .apply {
                add(R.mipmap.icon_set_feedback)
                add(R.mipmap.icon_set_privacy_policy)
                add(R.mipmap.icon_set_about_us)
                add(R.mipmap.icon_set_user_agreement)
            }
        val adapter = MineAdapter(icons)
        adapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> {
                    startActivity<FeedbackActivity>()
                }
                1 -> {
                    // Both rule screens go through PrivacyActivity.showRule and differ only in the
                    // constant passed.
                    PrivacyActivity.showRule(this@MineActivity, PrivacyActivity.ShowPolicy)
                }
                2 -> {
                    startActivity<AboutUsActivity>()
                }
                3->{
                    PrivacyActivity.showRule(this@MineActivity, PrivacyActivity.ShowUserAgreement)
                }
            }
        }

        recycler_mine2.layoutManager = LinearLayoutManager(this)
        recycler_mine2.adapter = adapter
    }
}
