/*
 * Each constructor loads the icon font from the app assets and applies it as the typeface, so any
 * glyph characters set as text render as icons.
 */
package com.beldalin.gps.mainnew.fachedakautil;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFontTextView extends TextView {
    public IconFontTextView(Context context) {
        super(context);
        applyIconFont(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIconFont(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyIconFont(context);
    }

    /**
     * A new Typeface is created from the asset path on every construction. Nothing is cached
     * between views.
     */
    private void applyIconFont(Context context) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        setTypeface(typeface);
    }
}
