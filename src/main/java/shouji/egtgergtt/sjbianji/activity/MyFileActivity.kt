/*
 * Shows the files saved in the app's image folder as a three-column grid. The storage permission
 * is requested during init. When permissionSuc is called, the folder is listed and the empty-state
 * text is shown or hidden.
 */
package shouji.egtgergtt.sjbianji.activity

import android.Manifest
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import java.io.File

import kotlinx.android.synthetic.main.activity_my_file.*

import shouji.egtgergtt.sjbianji.App
import shouji.egtgergtt.sjbianji.R
import shouji.egtgergtt.sjbianji.adapter.MyFileAdapter
import shouji.egtgergtt.sjbianji.base.BaseActivity

class MyFileActivity : BaseActivity() {

    private var turnSystemPermission = false
    private lateinit var adapter: MyFileAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_my_file
    }

    override fun init() {
        topBar.setTitle("我的文件")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        adapter = MyFileAdapter(ArrayList())
        adapter.setOnItemClickListener { _, _, _ ->

        }

        recycler_my_file.layoutManager = GridLayoutManager(this, 3)
        recycler_my_file.adapter = adapter

        getPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    override fun permissionSuc() {
        super.permissionSuc()
        loadData()
    }

    private fun loadData() {
        // File.list returns null when the folder is missing or unreadable. In that case, or when
        // the folder is empty, the adapter keeps its current data and only the empty text is
        // updated.
        val names = File(App.getContext().imgPath).list()
        if (names != null && names.isNotEmpty()) {
            val list = ArrayList<String>()
            // The entries are bare names, so each one is prefixed with imgPath and a slash to form
            // a full path; for example, a.jpg becomes imgPath/a.jpg.
            names.forEach {
                list.add("${App.getContext().imgPath}/$it")
            }

            adapter.setNewInstance(list)
        }

        isEmpty()
    }

    private fun isEmpty() {
        tv_my_file_empty.visibility = if (adapter.itemCount > 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        if (turnSystemPermission) {
            turnSystemPermission = false
            loadData()
        }
    }
}
