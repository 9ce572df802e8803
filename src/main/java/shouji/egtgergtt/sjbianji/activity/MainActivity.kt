/*
 * Home screen that lists the user's saved videos and launches the editing tools. A tool click
 * stores a type and requests the storage permission. permissionSuc then shows a delayed video ad,
 * and when that ad closes, adCloseCallBack opens a picker for the stored type. The video list is
 * reloaded from the app's video folder on each resume.
 */
package shouji.egtgergtt.sjbianji.activity

import android.Manifest
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

import kotlinx.android.synthetic.main.activity_main.*

import org.jetbrains.anko.startActivity

import shouji.egtgergtt.sjbianji.App
import shouji.egtgergtt.sjbianji.R
import shouji.egtgergtt.sjbianji.ad.AdActivity
import shouji.egtgergtt.sjbianji.ad.AdConfig
import shouji.egtgergtt.sjbianji.ad.AdManager
import shouji.egtgergtt.sjbianji.adapter.MyVideoAdapter
import shouji.egtgergtt.sjbianji.entity.MediaModel
import shouji.egtgergtt.sjbianji.util.MediaUtils

class MainActivity : AdActivity(), View.OnClickListener {
    /**
     * Holds the tool chosen by the last click, from 0 to 5. It must keep its value until
     * adCloseCallBack, which uses it to pick the next screen.
     */
    private var type = 0
    override fun getContentViewId() = R.layout.activity_main

    override fun init() {

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        setting.setOnClickListener {
            startActivity<MineActivity>()
        }
        tupiantoshipin.setOnClickListener(this)
        start.setOnClickListener(this)
        tiezhi.setOnClickListener(this)
        lvjing.setOnClickListener(this)
        caijian.setOnClickListener(this)
        yasuo.setOnClickListener(this)

        initList()
        showDialogAd()
    }

    /**
     * Does nothing when AdConfig.adDisable is set. Otherwise it loads the full video ad, shows the
     * bottom banner in bannerView and loads the dialog ad.
     */
    private fun showDialogAd() {
        if (AdConfig.adDisable) {
            return
        }

        AdManager.getInstance().setActivity(this).loadFullVideoAd(false)
        AdManager.getInstance().setActivity(this).showBannerBottom(bannerView)
        loadDialogAd()
    }

    override fun onClick(v: View) {
        // Maps the clicked view to its type, so tapping yasuo gives 4. Any unlisted view falls
        // back to 0, the same value as start.
        type = when (v) {
            start -> {
                0
            }
            tiezhi -> {
                1
            }
            lvjing -> {
                2
            }
            caijian -> {
                3
            }
            yasuo -> {
                4
            }
            tupiantoshipin -> {
                5
            }
            else -> {
                0
            }
        }
        getPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }
    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Type 5 (tupiantoshipin) is the only one sent to the multi-select picker, and types 0 to
        // 4 all go to PickpicActivity.
        if (type == 5) {
            PickpicMultiActivity.start(activity, type)
        } else {
            PickpicActivity.start(activity, type)
        }
    }
    override fun permissionSuc() {
        super.permissionSuc()
        showVideoAdDelay()
    }

    private lateinit var adapter: MyVideoAdapter
    private fun initList() {
        adapter = MyVideoAdapter(ArrayList())
        adapter.setOnItemClickListener { _, _, position ->
            SimplePlayer.playVideo(activity, "", adapter.getItem(position).path)
        }
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // 动态申请文件权限
        XXPermissions.with(this).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                if (all) {
                    onResume()
                } else {
                    noPermission()
                }
            }

            override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                super.onDenied(permissions, never)
                noPermission()
            }
        })

    }

    private fun noPermission() {
        // The button on this prompt opens the system settings page for the storage permission.
        empty_view.show(false, "未授予访问存储权限，无法查看我的视频", null, "去授权") {
            XXPermissions.startPermissionActivity(this, arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE))
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume. The callback replaces all adapter data and then refreshes the
        // empty view.
        MediaUtils.loadVideos(this, App.getContext().videoPath, object : MediaUtils.LoadMediaCallback {
            override fun callback(videos: ArrayList<MediaModel>) {
                System.out.println("videos: ${videos.size}")
                adapter.setNewInstance(videos)
                isEmpty()
            }
        })
    }

    private fun isEmpty() {
        if (adapter.itemCount > 0) {
            empty_view.hide()
        } else {
            empty_view.show("还没有作品哦~", "")
        }
    }

    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        // Reloads only if the permission is now granted, showing a loading state first. Otherwise
        // the empty view is left as it was.
        if (XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            empty_view.show(true, "正在加载...", null, null, null)
            onResume()
        }
    }
}
