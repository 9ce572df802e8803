package shouji.egtgergtt.sjbianji

import android.app.Application
import android.os.Environment

class App : Application() {
    /** Folders on shared storage: saved videos, saved pictures, and scratch space for one job. */
    lateinit var videoPath: String
    lateinit var imgPath: String
    lateinit var cacheTempPath: String

    override fun onCreate() {
        super.onCreate()
        app = this
        val root = "${Environment.getExternalStorageDirectory()}/sjbianji"
        videoPath = "$root/video"
        imgPath = "$root/img"
        cacheTempPath = "$root/temp"
    }

    companion object {
        private lateinit var app: App

        @JvmStatic
        fun getContext() = app
    }
}
