/*
 * Plays the video at the "path" extra in a full-screen VideoView with standard controls, using the
 * "title" extra as the screen title. playVideo builds the intent that carries both extras.
 */
package shouji.egtgergtt.sjbianji.activity

import android.content.Context
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import org.jetbrains.anko.startActivity

/** Plays one video file. */
class SimplePlayer : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        val video = VideoView(this)
        setContentView(video)
        // The controller shows play, pause and seek when the video is touched.
        video.setMediaController(MediaController(this))
        video.setVideoPath(intent.getStringExtra("path"))
        // Called before the file is prepared; VideoView starts playback once preparation is done.
        video.start()
    }

    companion object {
        @JvmStatic
        fun playVideo(context: Context, title: String, path: String) {
            context.startActivity<SimplePlayer>("title" to title, "path" to path)
        }
    }
}
