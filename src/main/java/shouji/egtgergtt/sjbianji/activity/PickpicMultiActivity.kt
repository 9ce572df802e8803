/*
 * Lets the user select several pictures from a three-column grid and hands their paths to
 * ToVideoActivity. The permission flow works as in the single picker: init requests full storage
 * access, loadPictures fills the adapter once access is granted, and a refusal shows a shortcut to
 * the app settings that onResume follows up. The adapter itself tracks the selection in
 * checkModels. The "完成" text button in the top bar runs turnFun. After the permission request,
 * init calls loadDialogAd, inherited from AdActivity.
 */
package shouji.egtgergtt.sjbianji.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

import kotlinx.android.synthetic.main.activity_picker_video.*

import org.jetbrains.anko.internals.AnkoInternals

import shouji.egtgergtt.sjbianji.R
import shouji.egtgergtt.sjbianji.ad.AdActivity
import shouji.egtgergtt.sjbianji.adapter.PickerMediaAdapter
import shouji.egtgergtt.sjbianji.entity.MediaModel
import shouji.egtgergtt.sjbianji.util.MediaUtils

class PickpicMultiActivity : AdActivity() {

    private var flag = -1

    override fun init() {
        topBar.setTitle("所有图片")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("完成", R.id.qmui_dialog_edit_right_icon)
            .setOnClickListener {
                turnFun()
            }

        // Falls back to -1 when the launch intent has no flag extra.
        flag = intent.getIntExtra(paramFlag,flag)
        adapter = PickerMediaAdapter(arrayListOf(),50)
        recycler_picker_video.layoutManager  = GridLayoutManager(this,3)
        recycler_picker_video.adapter = adapter
        (recycler_picker_video.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        getPermission()

        loadDialogAd()
    }

    private lateinit var adapter: PickerMediaAdapter
    private var checkModel : MediaModel? = null

    private fun getPermission() {
        XXPermissions.with(this)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // Only one permission is requested, so all == false means it was not granted
                    // and the refusal view is shown.
                    if (all) loadPictures() else noPermission()
                }

                override fun onDenied(
                    permissions: MutableList<String>,
                    never: Boolean
                ) {
                    noPermission()
                }
            })
    }

    private fun noPermission() {
        // The button opens this app's system details page and marks turnSystemPermission, so the
        // next onResume checks access again.
        empty_view.show(false, "未授予权限，无法访问媒体库！", null, "打开权限") {
            Intent().apply {
                this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                this.data = Uri.fromParts("package", packageName, null)
                startActivity(this)
            }
            turnSystemPermission = true
        }
    }

    private var turnSystemPermission = false//从系统权限返回的，
    override fun onResume() {
        super.onResume()
        // The flag is reset before the check so that only the first resume after visiting settings
        // can trigger a reload.
        if (turnSystemPermission) {
            turnSystemPermission = false
            if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
                empty_view.show(true)
                loadPictures()
            }
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_picker_video

    private fun loadPictures() {
        MediaUtils.loadPictures(
            this,
            object : MediaUtils.LoadMediaCallback {
                override fun callback(list: ArrayList<MediaModel>) {
                    empty_view.hide()
                    adapter.setNewInstance(list)
                    // The empty image is shown only when no pictures were found.
                    iv_empty.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
                }

            })
    }

    private fun turnFun () {
        // Two or more selections are required. For example, with one picture checked the size is
        // 1, so the error tip is shown and the screen stays open. Paths are added in the iteration
        // order of checkModels.
        if (adapter.checkModels.size>1){
            val paths=ArrayList<String>()
            adapter.checkModels.forEach{ paths.add(it.path) }
            ToVideoActivity.show(this, paths,"title")
            finish()
        }else {
            showErrorTip(topBar,"请选择2张以上照片")
        }

    }

    companion object {
        private const val paramFlag = "flag"
        fun start(context: Context, flag:Int) {
            // Starts the activity with the flag stored under paramFlag, the same key init reads
            // back.
            AnkoInternals.internalStartActivity(context, PickpicMultiActivity::class.java
                , arrayOf(PickpicMultiActivity.paramFlag to flag))
        }
    }
}
