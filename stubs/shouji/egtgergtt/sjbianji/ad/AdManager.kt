// Stand-in for the ad network's SDK behind AdManager: there is no ad network here, so nothing is
// loaded or shown.
package shouji.egtgergtt.sjbianji.ad

import android.app.Activity
import android.view.ViewGroup

class AdManager private constructor() {
    fun setActivity(activity: Activity) = this

    fun loadFullVideoAd(autoShow: Boolean) {}

    fun showBannerBottom(container: ViewGroup) {}

    companion object {
        private val instance = AdManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
