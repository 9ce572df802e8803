/*
 * Builds MediaModel lists for the screens and passes each list to a LoadMediaCallback on the
 * calling thread. loadVideos scans one folder for .mp4 files, and loadPictures asks the media
 * library for image paths. model turns a File into display text for size and time, and duration
 * reads a video's length. refreshSystemMedia asks the scanner to index a file that was just
 * written.
 */
package shouji.egtgergtt.sjbianji.util

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.provider.MediaStore
import android.text.format.Formatter

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import shouji.egtgergtt.sjbianji.entity.MediaModel

object MediaUtils {
    interface LoadMediaCallback {
        fun callback(list: ArrayList<MediaModel>)
    }

    /**
     * Size text comes from Formatter in the context's locale and time is shown to the minute.
     * duration is empty for pictures.
     */
    private fun model(context: Context, file: File, duration: String = "") = MediaModel(
        file.path, file.name, Formatter.formatFileSize(context, file.length()), duration,
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(file.lastModified()))
    )

    /** The .mp4 files in dir, newest first. Without storage access nothing is read or reported. */
    fun loadVideos(context: Context, dir: String, callback: LoadMediaCallback) {
        // Returns without calling the callback, so the caller gets no list at all, not even an
        // empty one.
        if (!XXPermissions.isGranted(context, Permission.MANAGE_EXTERNAL_STORAGE)) return
        // listFiles returns null when dir is missing or unreadable, and orEmpty turns that into an
        // empty list. The suffix test ignores case, so A.MP4 counts.
        val videos = File(dir).listFiles { file -> file.name.endsWith(".mp4", true) }.orEmpty()
            .sortedByDescending { it.lastModified() }
        // Each video is opened to read its length before the callback runs.
        callback.callback(videos.mapTo(ArrayList()) { model(context, it, duration(it.path)) })
    }

    /** The video's length as mm:ss; 00:00 when it can't be read. */
    private fun duration(path: String): String {
        val retriever = MediaMetadataRetriever()
        // The metadata gives milliseconds and integer division drops the fraction: 61999 ms gives
        // 61 s. An unreadable file, or a missing or non-numeric value, gives 0.
        val seconds = try {
            retriever.setDataSource(path)
            (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0) / 1000
        } catch (e: RuntimeException) {
            0
        } finally {
            // Runs on both the success and the failure path, so the retriever is always released.
            retriever.release()
        }
        // Example: 61 s gives 01:01. From 100 minutes up the minutes take three digits, as in
        // 100:00.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    /** The pictures of the media library, newest first. */
    fun loadPictures(context: Context, callback: LoadMediaCallback) {
        val pictures = ArrayList<MediaModel>()
        // Only the file path column is read, and the provider sorts by DATE_MODIFIED. A null
        // cursor leaves the list empty.
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, "${MediaStore.Images.Media.DATE_MODIFIED} DESC"
        )?.use { while (it.moveToNext()) pictures.add(model(context, File(it.getString(0)))) }
        // Called even when the list is empty.
        callback.callback(pictures)
    }

    /** Tells the media library about a new file. */
    fun refreshSystemMedia(context: Context, path: String) {
        // Starts a background scan that finishes later. Nothing reports when it is done.
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
