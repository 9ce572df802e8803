// Stand-in for MagicShow (com.zero.magicshow), which no registry here serves.
package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class FilterTypeHelper {
    /** A plain colour placeholder for the filter. */
    public static int FilterType2Thumb(MagicFilterType type) {
        return type.getThumb();
    }

    public static String FilterType2Name(MagicFilterType type) {
        return type.getTitle();
    }
}
