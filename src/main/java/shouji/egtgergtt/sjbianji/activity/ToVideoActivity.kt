/*
 * Turns a list of image paths into an MP4 video, one image per second. init sets up the top bar
 * and calls save() only when loadImagePaths() reports success. doSave() copies the images into the
 * cache temp folder under sequential names on a worker thread, then starts EpEditor from the UI
 * thread. Both the success and failure callbacks delete that temp folder before updating
 * empty_view, and back presses are refused while empty_view reports it is loading. The companion
 * show() starts this screen with the paths and title as intent extras.
 */
package shouji.egtgergtt.sjbianji.activity

import android.content.Context
import android.view.View
import android.widget.Toast

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_fun_to_video.*

import org.jetbrains.anko.startActivity

import VideoHandle.EpEditor
import VideoHandle.OnEditorListener

import shouji.egtgergtt.sjbianji.App
import shouji.egtgergtt.sjbianji.R
import shouji.egtgergtt.sjbianji.util.FileUtils
import shouji.egtgergtt.sjbianji.util.MediaUtils

class ToVideoActivity : BaseFunActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_to_video
    }

    override fun init() {
        topBar.setTitle("图片转视频")
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }

        // Processing starts only when image paths load; otherwise only the ads below are set up.
        if (loadImagePaths()) {
            save()
        }

        loadDialogAd()
        showBannerAd(bannerView)
    }

    override fun doSave() {
        object : Thread() {
            override fun run() {
                for (index in imagePaths.indices) {
                    println("${App.getContext().cacheTempPath}/${String.format("%04d", index)}.jpg")
                    // Zero-padded index names (index 7 becomes 0007.jpg) match the %04d input
                    // pattern, so frames are read in list order.
                    FileUtils.copyFile(imagePaths[index], "${App.getContext().cacheTempPath}/${String.format("%04d", index)}.jpg")
                }
                // The path is fixed before encoding so the media refresh and the play button both
                // use the same file.
                val outputPath = "${App.getContext().videoPath}/video_${FileUtils.getRandomFileName("")}.mp4"
                runOnUiThread {
                    // Encode the numbered frames at one frame per second into an H.264 video
                    EpEditor.execCmd("-r 1 -f image2 -i ${App.getContext().cacheTempPath}/%04d.jpg -vcodec libx264 $outputPath", 0, object : OnEditorListener {
                        override fun onSuccess() {
                            // The frames are cleared on either outcome, so the next run starts
                            // numbering in an empty folder.
                            FileUtils.deleteDirectory(App.getContext().cacheTempPath)
                            runOnUiThread {
                                MediaUtils.refreshSystemMedia(mContext, outputPath)
                                empty_view.show(false, "图片转视频成功~", "视频已保存, 可在我的视频  中查看", "播放视频", View.OnClickListener {
                                    SimplePlayer.playVideo(activity, "", outputPath)
                                })
                            }
                        }

                        override fun onFailure() {
                            FileUtils.deleteDirectory(App.getContext().cacheTempPath)
                            runOnUiThread {
                                empty_view.show("图片转视频失败！", "请检查图片是否异常已处理过！")
                            }
                        }

                        override fun onProgress(v: Float) {
                        }
                    })
                }
            }
        }.start()
    }

    override fun doOnBackPressed() {
        // Leaving is blocked while the conversion still shows as loading.
        if (empty_view.isLoading) {
            Toast.makeText(this, "正在处理中，请稍后...", Toast.LENGTH_SHORT).show()
        } else {
            super.doOnBackPressed()
        }
    }

    companion object {
        @JvmStatic
        fun show(context: Context, paths: ArrayList<String>, title: String) {
            context.startActivity<ToVideoActivity>("imagePaths" to paths, "title" to title)
        }
    }
}
