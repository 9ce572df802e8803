package shouji.egtgergtt.sjbianji.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseActivity : AppCompatActivity() {
    lateinit var activity: Activity
    lateinit var mContext: Context

    abstract fun getContentViewId(): Int

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        mContext = this
        setContentView(getContentViewId())
        init()
    }

    /** Calls permissionSuc once the permission is granted; a refusal shows a short tip. */
    fun getPermission(permission: String) {
        XXPermissions.with(this).permission(permission).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                if (all) permissionSuc()
            }

            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                Toast.makeText(mContext, "未授予权限，无法继续", Toast.LENGTH_SHORT).show()
            }
        })
    }

    open fun permissionSuc() {}

    /** Called when the user comes back from the page that XXPermissions.startPermissionActivity opened. */
    open fun turnSystemPermissionBack() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == XXPermissions.REQUEST_CODE) turnSystemPermissionBack()
    }

    /** Registers this screen with EventBus until it is destroyed. */
    fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    /** Events posted to the registered screens; a screen overrides this to act on them. */
    @Subscribe
    open fun onEvent(event: Any) {}

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun showErrorTip(view: View, text: String) {
        val tip = QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
            .setTipWord(text).create()
        tip.show()
        view.postDelayed({ tip.dismiss() }, 1500)
    }
}
