/*
 * Lazily creates one shared FontUtils and loads the title typeface from assets once, then hands
 * out the same cached Typeface on later calls.
 */
package com.dorlavel.kungfubear.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 提供全局字体使用
 */
public class FontUtils {

    private FontUtils() {
    }

    private static FontUtils fontUtils;


    private Typeface title_typeface;

    /**
     * 获取FontUtils实例
     *
     * @return
     */
    public static synchronized FontUtils getInstance() {
        if (fontUtils == null) {
            fontUtils = new FontUtils();
        }
        return fontUtils;
    }

    /**
     * @param context
     * @return
     *
     *         获取title_typeface
     */
    public Typeface getTitle_typeface(Context context) {
        // The context is used only on the first call; after that the cached Typeface is returned
        // and the argument is ignored.
        if (title_typeface == null) {
            title_typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/tzst.ttf");
        }
        return title_typeface;
    }

}
