package shouji.egtgergtt.sjbianji

import android.app.Application
import android.os.Environment

import java.io.File

class App : Application() {
    private val root get() = File(Environment.getExternalStorageDirectory(), "sjbianji")

    /** Saved videos and pictures: folders on shared storage, made when first asked for. */
    val videoPath: String get() = File(root, "video").apply { mkdirs() }.path
    val imgPath: String get() = File(root, "img").apply { mkdirs() }.path

    /** Scratch space for one job. */
    val cacheTempPath: String get() = File(root, "temp").path

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        private lateinit var app: App

        @JvmStatic
        fun getContext() = app
    }
}
