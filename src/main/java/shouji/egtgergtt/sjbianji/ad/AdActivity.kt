package shouji.egtgergtt.sjbianji.ad

import android.view.ViewGroup

import shouji.egtgergtt.sjbianji.base.BaseActivity

/** The ad hooks of a screen. With no ad network nothing is shown, and a video ad closes at once. */
abstract class AdActivity : BaseActivity() {
    fun loadDialogAd() {}

    fun showBannerAd(container: ViewGroup) {}

    fun showVideoAdDelay() {
        adCloseCallBack()
    }

    open fun adCloseCallBack() {}
}
