package shouji.egtgergtt.sjbianji.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File

import kotlinx.android.synthetic.main.activity_fun_to_video.*

import shouji.egtgergtt.sjbianji.App
import shouji.egtgergtt.sjbianji.ad.AdActivity
import shouji.egtgergtt.sjbianji.util.FileUtils
import shouji.egtgergtt.sjbianji.util.MediaUtils

/** The base of the function screens; each layout holds an empty_view for loading and messages. */
abstract class BaseFunActivity : AdActivity() {
    var imagePaths = ArrayList<String>()

    /** Reads the "imagePaths" extra; false, with a message, when there are none. */
    fun loadImagePaths(): Boolean {
        imagePaths = intent.getStringArrayListExtra("imagePaths") ?: ArrayList()
        if (imagePaths.isEmpty()) empty_view.show("没有可处理的图片", "请返回重新选择图片")
        return imagePaths.isNotEmpty()
    }

    /** Decodes the picture; null, with a message, when it can't be read. */
    fun loadPicture(path: String?): Bitmap? {
        val bitmap = path?.let { BitmapFactory.decodeFile(it) }
        if (bitmap == null) empty_view.show("图片无法读取", path ?: "没有选择图片")
        return bitmap
    }

    /** Writes the picture as a new JPEG in App imgPath and tells the media library. */
    fun saveJpeg(bitmap: Bitmap, quality: Int): File {
        val file = File(App.getContext().imgPath, FileUtils.getRandomFileName("IMG_") + ".jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        MediaUtils.refreshSystemMedia(this, file.path)
        return file
    }

    fun save() {
        empty_view.show(true, "正在处理中...", null, null, null)
        doSave()
    }

    abstract fun doSave()

    open fun doOnBackPressed() {
        finish()
    }

    override fun onBackPressed() {
        doOnBackPressed()
    }
}
