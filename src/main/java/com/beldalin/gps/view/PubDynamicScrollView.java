package com.beldalin.gps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The outer scroll view of the publish-post screen (text, picture grid, location, emoticon
 * keyboard).
 */
public class PubDynamicScrollView extends ScrollView {

    public PubDynamicScrollView(Context context) {
        super(context);
    }

    public PubDynamicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
