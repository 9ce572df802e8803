/*
 * Covers the settings-side screens. The mine list and the setting buttons must open the same pages
 * in the same order, and the file list shows pictures from imgPath or an empty text. The feedback
 * and about pages must show their texts, and each policy page must load its local HTML and run a
 * script once loaded. The list and pager adapters are also checked on their own. Started screens
 * are identified by class name and the "type" extra of the next intent.
 */
package shouji.egtgergtt.sjbianji

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.io.File

import kotlinx.android.synthetic.main.activity_mine.*
import kotlinx.android.synthetic.main.activity_my_file.*
import kotlinx.android.synthetic.main.activity_privacy.*
import kotlinx.android.synthetic.main.fragment_mine.*

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import shouji.egtgergtt.sjbianji.activity.AboutUsActivity
import shouji.egtgergtt.sjbianji.activity.FeedbackActivity
import shouji.egtgergtt.sjbianji.activity.MineActivity
import shouji.egtgergtt.sjbianji.activity.MyFileActivity
import shouji.egtgergtt.sjbianji.activity.PrivacyActivity
import shouji.egtgergtt.sjbianji.activity.SettingActivity
import shouji.egtgergtt.sjbianji.adapter.FragmentAdapter
import shouji.egtgergtt.sjbianji.adapter.MainAdapter
import shouji.egtgergtt.sjbianji.base.BaseFragment
import shouji.egtgergtt.sjbianji.entity.MainModel

@RunWith(RobolectricTestRunner::class)
class MineTest {
    /**
     * Pairs the screen name with "type", which is -1 when the extra is absent.
     */
    private fun opened(intent: Intent) = screenOf(intent) to intent.getIntExtra("type", -1)

    /**
     * PrivacyActivity types 0 and 1 load privacy_policy and user_agreement, as the loaded URLs in
     * policyPagesLoadAndGetFilledIn confirm.
     */
    private val pages = listOf("FeedbackActivity" to -1, "PrivacyActivity" to 0, "AboutUsActivity" to -1, "PrivacyActivity" to 1)

    @Test
    fun mineOpensEachPage() {
        val mine = open(MineActivity::class.java)
        clickRow(mine.recycler_mine1, 0)
        assertEquals("MyFileActivity", screenOf(next(mine)))
        // Rows 0 to 3 are clicked in turn, and each started intent is read before the next click.
        assertEquals(pages, (0..3).map { clickRow(mine.recycler_mine2, it); opened(next(mine)) })
    }

    @Test
    fun settingsButtonsOpenTheSamePages() {
        val setting = open(SettingActivity::class.java)
        // The button order matches pages, so both screens must give the same list.
        val buttons = listOf(setting.feedback, setting.policy, setting.about, setting.userAgreement)
        assertEquals(pages, buttons.map { it.performClick(); opened(next(setting)) })
    }

    @Test
    fun myFilesShowsThePicturesOrEmptyText() {
        grantStorage()
        // Before any picture is written, the empty text shows.
        assertEquals(View.VISIBLE, open(MyFileActivity::class.java).tv_my_file_empty.visibility)
        (1..2).forEach { jpeg(File(app().imgPath, "$it.jpg")) }
        val files = open(MyFileActivity::class.java)
        // Both pictures get rows and the empty text is hidden.
        assertEquals(2 to View.GONE, files.recycler_my_file.childCount to files.tv_my_file_empty.visibility)
    }

    @Test
    fun feedbackThanksAndCloses() {
        val feedback = open(FeedbackActivity::class.java)
        feedback.findViewById<View>(R.id.submit).performClick()
        // Submitting shows the thanks toast and finishes the screen.
        assertEquals("谢谢您的宝贵意见~" to true, ShadowToast.getTextOfLatestToast() to feedback.isFinishing)
    }

    @Test
    fun aboutUsShowsTheVersion() {
        // The about page must show the version text.
        assertTrue(texts(open(AboutUsActivity::class.java).window.decorView).contains("V1.1"))
    }

    @Test
    fun policyPagesLoadAndGetFilledIn() {
        val pages = (0..2).map {
            val page = open(PrivacyActivity::class.java, Intent(app(), PrivacyActivity::class.java).putExtra("type", it))
            val web = shadowOf(page.webView)
            // Robolectric's WebView never finishes loading by itself, so the test calls
            // onPageFinished to run the screen's page-finished code.
            web.webViewClient.onPageFinished(page.webView, web.lastLoadedUrl)
            // Every page, once finished, must evaluate the same setQQ call.
            assertEquals("setQQ('contact@mail.example')", web.lastEvaluatedJavascript)
            web.lastLoadedUrl
        }
        // Types 0, 1 and 2 map to three local asset pages in that order.
        assertEquals(listOf("privacy_policy", "user_agreement", "vip").map { "file:///android_asset/$it.html" }, pages)
        // vip.html and page.js are read together, so a function defined in either one counts.
        val page = app().assets.open("vip.html").reader().readText() + app().assets.open("page.js").reader().readText()
        assertTrue(listOf("setCompany", "textModify", "setQQ").all { page.contains("function $it(") })
    }

    @Test
    fun unusedAdaptersWorkAsWritten() {
        val list = RecyclerView(app()).apply {
            layoutManager = LinearLayoutManager(app())
            adapter = MainAdapter(listOf(MainModel(R.mipmap.ic_my_video, "视频")))
            // Laying out at 300×300 makes the RecyclerView bind its first row without a window.
            layout(0, 0, 300, 300)
        }
        assertEquals(listOf("视频"), texts(list.getChildAt(0) as LinearLayout))
        val manager = Robolectric.setupActivity(FragmentActivity::class.java).supportFragmentManager
        val two = arrayListOf(BaseFragment(), BaseFragment())
        // Page titles are looked up by index.
        assertEquals("b", FragmentAdapter(manager, two, arrayListOf("a", "b")).getPageTitle(1))
        // With fewer titles than fragments, a missing title comes back as null instead of
        // throwing.
        assertEquals(null, FragmentAdapter(manager, two, arrayListOf("a")).getPageTitle(1))
        // A null fragment list counts as 0 pages.
        assertEquals(0, FragmentAdapter(manager, null).count)
    }
}
