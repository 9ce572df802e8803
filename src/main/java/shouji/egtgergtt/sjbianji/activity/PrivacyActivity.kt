/*
 * Shows one of three bundled HTML pages (privacy policy, purchase notes or user agreement) in a
 * WebView, chosen by the "type" extra. After a page finishes loading, the WebViewClient calls
 * JavaScript functions in it to insert the company name, the app name and a contact value.
 * showRule is the entry point used to open this screen.
 */
package shouji.egtgergtt.sjbianji.activity

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_privacy.*

import org.jetbrains.anko.startActivity

import shouji.egtgergtt.sjbianji.R
import shouji.egtgergtt.sjbianji.base.BaseActivity

class PrivacyActivity :BaseActivity() {


    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // A missing extra means the privacy policy. Any value other than ShowPolicy or VIPRULE,
        // including ShowUserAgreement, loads the user agreement.
        val type = intent.getIntExtra("type",ShowPolicy)
        this.webView.settings.javaScriptEnabled = true
        this.webView.webViewClient = object : WebViewClient(){
            // The calls run only after loading finishes, so the page's functions exist by then.
            // Each value is inserted inside single quotes, and the callback results are ignored.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                webView.evaluateJavascript("setCompany('${getString(R.string.companyname)}')"
                ) { }
                webView.evaluateJavascript("textModify('${getString(R.string.app_name)}')"
                ) {}
                webView.evaluateJavascript("setQQ('contact@mail.example')"
                ) {}
            }
        }
        when(type){
            ShowPolicy -> {
                topBar.setTitle("隐私政策")
                this.webView.loadUrl("file:///android_asset/privacy_policy.html")
            }
            VIPRULE -> {
                topBar.setTitle("购买须知")
                this.webView.loadUrl("file:///android_asset/vip.html")
            }
            else -> {
                topBar.setTitle("用户协议")
                this.webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }



    }

    override fun getContentViewId(): Int = R.layout.activity_privacy

    companion object {
        const val ShowPolicy = 0
        const val ShowUserAgreement = 1
        const val VIPRULE = 2

        @JvmStatic
        fun showRule(context: Context?, type: Int ) {
            // With a null context, nothing is launched.
            context?.run {
                startActivity<PrivacyActivity>("type" to type)
            }?: return
        }
    }
}
