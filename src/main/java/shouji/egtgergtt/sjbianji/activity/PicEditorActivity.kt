/*
 * Loads one picture, lets the user change a mutable copy by touch with the chosen tool, and saves
 * the result as a new JPEG. init reads the tool and the picture, then sets up the tool list, whose
 * clicks set the paint colour, the sticker or the filtered picture, and attaches the touch
 * listener. onPictureTouch maps each touch into picture pixels, then either draws into picture or
 * records the crop rectangle. doSave cuts out that rectangle when it overlaps the picture and
 * passes the bitmap to saveJpeg. original is never drawn on, so every filter renders from it and
 * not from an earlier result.
 */
package shouji.egtgergtt.sjbianji.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.zero.magicshow.core.filter.utils.MagicFilterType

import kotlinx.android.synthetic.main.activity_pic_editor.*

import shouji.egtgergtt.sjbianji.R
import shouji.egtgergtt.sjbianji.adapter.FilterAdapter
import shouji.egtgergtt.sjbianji.adapter.GraffitiColorAdapter
import shouji.egtgergtt.sjbianji.adapter.StickersAdapter

/**
 * Edits the picture of the "PATH" extra with the tool of "TYPE": 0 graffiti (also the fallback),
 * 1 stickers, 2 filters, 3 crop. "保存" writes the result as a new picture.
 */
class PicEditorActivity : BaseFunActivity() {
    /**
     * The tool index from TYPE. Any value outside 0..3 becomes 0 in init.
     */
    private var type = 0
    /**
     * The picture as decoded. Filters always render from it, so choosing one filter and then
     * another does not stack them.
     */
    private lateinit var original: Bitmap
    /**
     * The mutable bitmap that is shown and saved. Graffiti and stickers draw into it, and a filter
     * click replaces it with a new render of original.
     */
    private lateinit var picture: Bitmap
    /**
     * An 8-pixel stroke with round caps, measured in picture pixels because the Canvas draws on
     * the bitmap. It is used for graffiti lines and, copied and coloured red, for the crop frame.
     */
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 8f
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * Drawable id of the chosen sticker. It stays null until a row is clicked; until then, taps
     * draw nothing.
     */
    private var sticker: Int? = null
    /**
     * Picture point of the latest ACTION_DOWN, which is the fixed corner of the crop rectangle.
     */
    private var start = PointF()
    /**
     * Picture point of the previous event. Each graffiti segment runs from here to the new point.
     */
    private var last = PointF()
    /**
     * The crop rectangle in picture pixels. While it is null, doSave keeps the whole picture.
     */
    private var crop: RectF? = null

    override fun getContentViewId(): Int = R.layout.activity_pic_editor

    override fun init() {
        // A TYPE of 7 or -1 fails takeIf and falls back to 0, which keeps the title index below in
        // range.
        type = intent.getIntExtra("TYPE", 0).takeIf { it in 0..3 } ?: 0
        topBar.setTitle(arrayOf("涂鸦", "贴纸", "滤镜", "裁剪")[type])
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        // If the picture can't be read, init stops here with loadPicture's message shown. No save
        // button, tool list or touch listener is set up.
        original = loadPicture(intent.getStringExtra("PATH")) ?: return
        // copy makes a mutable bitmap, which Canvas(picture) needs, since BitmapFactory decodes to
        // an immutable one.
        picture = original.copy(Bitmap.Config.ARGB_8888, true)
        iv_picture.setImageBitmap(picture)
        topBar.addRightTextButton("保存", View.generateViewId()).setOnClickListener { save() }
        recycler_tool.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        when (type) {
            0 -> {
                // The adapter rows follow this order, so a row position indexes straight into
                // colors.
                val colors = listOf(R.color.graffiti_yellow, R.color.graffiti_red, R.color.graffiti_green,
                    R.color.graffiti_blue, R.color.graffiti_black)
                // The adapter starts with the second colour checked.
                paint.color = ContextCompat.getColor(this, colors[1])
                val adapter = GraffitiColorAdapter(colors)
                // Moves the check mark and sets the paint colour. Lines already drawn keep their
                // old colour.
                adapter.setOnItemClickListener { _, _, position ->
                    adapter.updateCheck(position)
                    paint.color = ContextCompat.getColor(this, colors[position])
                }
                recycler_tool.adapter = adapter
            }
            1 -> {
                val stickers = listOf(R.drawable.sticker_circle, R.drawable.sticker_square, R.drawable.sticker_triangle)
                val adapter = StickersAdapter(stickers)
                // Only stores the choice. The sticker is drawn on the next ACTION_UP.
                adapter.setOnItemClickListener { _, _, position -> sticker = stickers[position] }
                recycler_tool.adapter = adapter
            }
            2 -> {
                val filters = MagicFilterType.values().toList()
                val adapter = FilterAdapter(filters, 0)
                adapter.setOnItemClickListener { _, _, position ->
                    adapter.updateCheckPosition(position)
                    // Renders from original every time, so the picture shows only one filter at a
                    // time.
                    picture = filters[position].render(original)
                    iv_picture.setImageBitmap(picture)
                }
                recycler_tool.adapter = adapter
            }
            else -> recycler_tool.visibility = View.GONE
        }
        // Returning true consumes every event, so MOVE and UP keep arriving after DOWN.
        iv_picture.setOnTouchListener { _, event ->
            onPictureTouch(event)
            true
        }
    }

    private fun onPictureTouch(event: MotionEvent) {
        // From the view's coordinates to the picture's.
        val toPicture = Matrix()
        // imageMatrix maps picture pixels to view pixels, and its inverse maps a touch back.
        // Example: with a scale of 2 and no translation, a touch at view x 200 becomes picture x
        // 100.
        iv_picture.imageMatrix.invert(toPicture)
        val point = floatArrayOf(event.x, event.y)
        toPicture.mapPoints(point)
        val (x, y) = point
        // DOWN starts a new gesture by setting start; last is set below, so a new graffiti line
        // does not join the previous one.
        if (event.action == MotionEvent.ACTION_DOWN) start = PointF(x, y)
        when (type) {
            // Draws only on MOVE and UP, from last to the new point. A DOWN event only moves last.
            0 -> if (event.action != MotionEvent.ACTION_DOWN) Canvas(picture).drawLine(last.x, last.y, x, y, paint)
            // Stamps one sticker per gesture, centred where the finger lifts. Example: a 40×40
            // image lifted at (150, 100) is drawn from (130, 80).
            1 -> if (event.action == MotionEvent.ACTION_UP) sticker?.let {
                val image = BitmapFactory.decodeResource(resources, it)
                Canvas(picture).drawBitmap(image, x - image.width / 2f, y - image.height / 2f, null)
            }
            // MOVE and UP draw the frame on a fresh copy, so picture itself stays unmarked and
            // only the latest frame is visible.
            3 -> if (event.action != MotionEvent.ACTION_DOWN) {
                // sort swaps edges so that left ≤ right and top ≤ bottom. Dragging from (120, 90)
                // to (20, 30) gives (20, 30, 120, 90).
                crop = RectF(start.x, start.y, x, y).apply { sort() }
                val marked = picture.copy(Bitmap.Config.ARGB_8888, true)
                Canvas(marked).drawRect(crop!!, Paint(paint).apply { color = ContextCompat.getColor(this@PicEditorActivity, R.color.graffiti_red) })
                iv_picture.setImageBitmap(marked)
            }
        }
        last = PointF(x, y)
        // Drawing into the bitmap does not redraw the view by itself.
        iv_picture.invalidate()
    }

    override fun doSave() {
        val bounds = Rect()
        // With no crop, bounds stays empty.
        crop?.round(bounds)
        // intersect clips bounds to the picture and returns false when they don't overlap. A tap
        // leaves a zero-size rectangle. In either case the whole picture is saved.
        val cropped = bounds.intersect(0, 0, picture.width, picture.height) && !bounds.isEmpty
        val result = if (cropped) {
            Bitmap.createBitmap(picture, bounds.left, bounds.top, bounds.width(), bounds.height())
        } else {
            picture
        }
        val file = saveJpeg(result, 95)
        empty_view.show("图片已保存~", file.path)
    }
}
