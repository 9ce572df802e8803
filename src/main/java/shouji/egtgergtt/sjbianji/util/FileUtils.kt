package shouji.egtgergtt.sjbianji.util

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtils {
    /** Copies a file over any old one, making the target's folder. */
    fun copyFile(from: String, to: String) {
        File(from).copyTo(File(to), true)
    }

    fun getRandomFileName(prefix: String) =
        prefix + SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date()) + (1000..9999).random()

    fun deleteDirectory(path: String) = File(path).deleteRecursively()
}
