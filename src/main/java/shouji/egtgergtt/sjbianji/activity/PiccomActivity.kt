/*
 * Shows one picture with its file size. When compress is pressed, it writes the picture again as a
 * JPEG at the seek bar's quality and reports both sizes. doSave reuses the bitmap that init
 * decoded, so the output keeps the same pixel size.
 */
package shouji.egtgergtt.sjbianji.activity

import android.content.Context
import android.graphics.Bitmap
import android.text.format.Formatter

import java.io.File

import kotlinx.android.synthetic.main.activity_piccom.*

import org.jetbrains.anko.startActivity

import shouji.egtgergtt.sjbianji.R
import shouji.egtgergtt.sjbianji.entity.MediaModel

/** Writes a smaller JPEG of one picture at the chosen quality. */
class PiccomActivity : BaseFunActivity() {
    private lateinit var picture: Bitmap
    private var originalSize = ""

    override fun getContentViewId(): Int = R.layout.activity_piccom

    override fun init() {
        topBar.setTitle("图片压缩")
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        val path = intent.getStringExtra("PATH")
        picture = loadPicture(path) ?: return
        iv_picture.setImageBitmap(picture)
        // path!! can't fail here: a null path makes loadPicture return null, and init has already
        // returned above.
        originalSize = Formatter.formatFileSize(this, File(path!!).length())
        tv_size.text = "原图大小：$originalSize"
        compress.setOnClickListener { save() }
    }

    override fun doSave() {
        // The seek bar progress is passed as the JPEG quality, which compress expects to be in
        // 0..100.
        val file = saveJpeg(picture, sb_quality.progress)
        tv_size.text = "原图大小：$originalSize，压缩后：${Formatter.formatFileSize(this, file.length())}"
        empty_view.show("压缩成功~", tv_size.text.toString())
    }

    companion object {
        fun start(context: Context, model: MediaModel?) {
            // A null model sends a null PATH, which init reports as no picture chosen.
            context.startActivity<PiccomActivity>("PATH" to model?.path)
        }
    }
}
