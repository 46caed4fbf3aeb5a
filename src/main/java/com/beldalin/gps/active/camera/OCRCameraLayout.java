package com.beldalin.gps.active.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A container of the OCR camera screen: its content over its buttons in portrait, beside them in
 * landscape.
 */
public class OCRCameraLayout extends LinearLayout {
    public static final int ORIENTATION_PORTRAIT = VERTICAL;
    public static final int ORIENTATION_LANDSCAPE = HORIZONTAL;

    public OCRCameraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
