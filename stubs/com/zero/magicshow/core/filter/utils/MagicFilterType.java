// Stand-in for MagicShow (com.zero.magicshow), a filter renderer that no registry here serves: a few
// filters, each a colour matrix drawn onto a copy of the picture.
package com.zero.magicshow.core.filter.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public enum MagicFilterType {
    NONE("原图", android.R.color.darker_gray, null),
    BLACKWHITE("黑白", android.R.color.black, new float[]{
            0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0}),
    WARM("暖色", android.R.color.holo_orange_light, new float[]{
            1.2f, 0, 0, 0, 10, 0, 1.05f, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0}),
    COOL("冷色", android.R.color.holo_blue_light, new float[]{
            0.8f, 0, 0, 0, 0, 0, 1.05f, 0, 0, 0, 0, 0, 1.2f, 0, 10, 0, 0, 0, 1, 0});

    private final String title;
    private final int thumb;
    private final float[] matrix;

    MagicFilterType(String title, int thumb, float[] matrix) {
        this.title = title;
        this.thumb = thumb;
        this.matrix = matrix;
    }

    /** A new picture: the source with this filter applied. */
    public Bitmap render(Bitmap source) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        if (matrix != null) paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }

    public String getTitle() {
        return title;
    }

    public int getThumb() {
        return thumb;
    }
}
