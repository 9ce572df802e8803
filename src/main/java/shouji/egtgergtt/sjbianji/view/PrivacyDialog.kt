/*
 * Shows a dialog that can't be cancelled, whose message links to the policy and agreement pages,
 * until the user agrees. The message is built piece by piece, with link appending each clickable
 * title. The TextView needs LinkMovementMethod for those spans to respond to taps. Agreeing stores
 * a flag in the "privacy" preferences and calls onPositiveClick. Refusing only calls
 * onNegtiveClick, so the dialog shows again on the next call.
 */
package shouji.egtgergtt.sjbianji.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import shouji.egtgergtt.sjbianji.R
import shouji.egtgergtt.sjbianji.activity.PrivacyActivity

/** The consent dialog of the first launch; the answer "agree" is remembered. */
object PrivacyDialog {
    interface OnClickBottomListener {
        fun onPositiveClick()
        fun onNegtiveClick()
    }

    private const val AGREED = "privacy_agreed"

    /** Returns false, showing nothing, once consent is stored. */
    fun showPrivacy(context: Context, listener: OnClickBottomListener): Boolean {
        val prefs = context.getSharedPreferences("privacy", Context.MODE_PRIVATE)
        // Already agreed: false tells the caller to go on without waiting for a listener call.
        if (prefs.getBoolean(AGREED, false)) return false
        val text = SpannableStringBuilder("欢迎使用${context.getString(R.string.app_name)}！请您阅读")
        link(text, "《隐私政策》") { PrivacyActivity.showRule(context, PrivacyActivity.ShowPolicy) }
        text.append("和")
        link(text, "《用户协议》") { PrivacyActivity.showRule(context, PrivacyActivity.ShowUserAgreement) }
        text.append("，同意后开始使用。")
        val message = TextView(context).apply {
            this.text = text
            // Without it the links are drawn but ignore taps.
            movementMethod = LinkMovementMethod.getInstance()
            setPadding(60, 30, 60, 0)
        }
        // setCancelable(false) blocks Back and outside taps, so only one of the two buttons can
        // close the dialog.
        AlertDialog.Builder(context).setTitle("隐私政策和用户协议").setView(message).setCancelable(false)
            .setPositiveButton("同意") { _, _ ->
                prefs.edit().putBoolean(AGREED, true).apply()
                listener.onPositiveClick()
            }
            .setNegativeButton("不同意") { _, _ -> listener.onNegtiveClick() }
            .show()
        return true
    }

    private fun link(text: SpannableStringBuilder, word: String, open: () -> Unit) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended afterwards, such as "和", outside the link.
        text.append(word, object : ClickableSpan() {
            override fun onClick(widget: View) = open()
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
