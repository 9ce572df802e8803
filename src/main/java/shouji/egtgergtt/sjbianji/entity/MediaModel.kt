package shouji.egtgergtt.sjbianji.entity

/** One video or picture file; size, duration and fileTime are display text. */
data class MediaModel(
    val path: String,
    val name: String,
    val size: String,
    val duration: String,
    val fileTime: String
)
