/*
 * Shows the device's pictures in a three-column grid so the user can pick one, then opens an
 * editor screen for it. On start, init builds the list and asks for full storage access; once
 * granted, loadPictures fills the adapter. If access is refused, the empty view offers a button to
 * the app's settings page, and onResume reloads once the user comes back with access granted. The
 * adapter reports each selection through updateCheck, which shows the confirm button, and turnFun
 * uses flag to decide which screen gets the picked picture.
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

import org.jetbrains.anko.startActivity

import shouji.egtgergtt.sjbianji.R
import shouji.egtgergtt.sjbianji.adapter.PickpicAdpter
import shouji.egtgergtt.sjbianji.base.BaseActivity
import shouji.egtgergtt.sjbianji.entity.MediaModel
import shouji.egtgergtt.sjbianji.util.MediaUtils

class PickpicActivity : BaseActivity(), PickpicAdpter.Listener {

    /**
     * Set from the launch extra and kept at -1 when none was given; turnFun sends the value 4 to
     * PiccomActivity and every other value to PicEditorActivity.
     */
    private var flag = -1

    override fun init() {
        topBar.setTitle("所有图片")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        flag = intent.getIntExtra(paramFlag,flag)
        // Registering this activity as the listener is what makes updateCheck run when the
        // selection changes.
        adapter = PickpicAdpter(arrayListOf()).setListener(this)
        recycler_picker_video.layoutManager  = GridLayoutManager(this,3)
        recycler_picker_video.adapter = adapter
        (recycler_picker_video.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        ib_picker_video.setOnClickListener {
            turnFun()
        }
        // Runs last because the permission callback can call loadPictures, which writes into the
        // adapter set up above.
        getPermission()
    }

    private lateinit var adapter: PickpicAdpter
    private var checkModel : MediaModel? = null
    /**
     * A null item clears the selection and hides the confirm button again.
     */
    override fun updateCheck(item: MediaModel?) {
        checkModel = item
        ib_picker_video.visibility = if (checkModel != null) View.VISIBLE else View.GONE
    }

    private fun getPermission() {
        XXPermissions.with(this)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                // Only one permission is requested, so a partial grant (all == false) is handled
                // the same as a denial.
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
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
        // The button opens this app's system details page and sets turnSystemPermission, so
        // onResume checks access again when the user returns.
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
        // The flag is cleared first so that later resumes do not reload. If access is still
        // missing, the refusal view stays as it is.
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
                    // The empty image is shown only when the loaded list has no items.
                    iv_empty.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
                }

            })
    }

    private fun turnFun () {
        // Flag 4 passes the whole model to PiccomActivity. Otherwise the editor gets the picture
        // path plus the flag as TYPE. In both cases the picker then closes.
        if (flag==4){
            PiccomActivity.start(this,checkModel)
        }else {
            startActivity<PicEditorActivity>(
                "PATH" to checkModel!!.path,
                "TYPE" to flag
            )
        }
        finish()
    }

    companion object {
        private const val paramFlag = "flag"
        fun start(context: Context, flag:Int) {
            context.startActivity<PickpicActivity>(paramFlag to flag)
        }
    }
}
