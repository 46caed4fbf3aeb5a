package com.beldalin.gps.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * Emoji in posts and replies. An emoji travels in the text as its Unicode character; its key is
 * the code point in hex (e.g. "1f600"), and its picture, where the app has one, is the mipmap
 * "emoji_" + key. Without a picture the character is left for the system font to draw.
 */
public class EmojiSpanner {

    /** The emoji offered by the keyboard: the first twenty of the Unicode emoticons block, each with its picture. */
    static final int FIRST = 0x1F600;
    static final int LAST = 0x1F613;

    private static EmojiSpanner instance;
    private final Context context;

    private EmojiSpanner(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EmojiSpanner getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiSpanner(context);
        }
        return instance;
    }

    /** The text of the emoji with this key, e.g. "1f600" gives its character. */
    public String keyToText(String key) {
        return new String(Character.toChars(Integer.parseInt(key, 16)));
    }

    /** The text with each emoji written as its key in a marker: "[e]" + key + "[/e]". */
    public String textToKey(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (cp >= FIRST && cp <= LAST) {
                sb.append("[e]").append(Integer.toHexString(cp)).append("[/e]");
            } else {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /** The text with each emoji that has a picture shown as that picture. */
    public SpannableStringBuilder toSpannable(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text == null ? "" : text);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < ssb.length(); ) {
            int cp = Character.codePointAt(ssb, i);
            int len = Character.charCount(cp);
            if (cp >= FIRST && cp <= LAST) {
                int resId = context.getResources().getIdentifier("emoji_" + Integer.toHexString(cp), "mipmap", context.getPackageName());
                if (resId != 0) {
                    Drawable drawable = context.getResources().getDrawable(resId);
                    drawable.setBounds(0, 0, size, size);
                    ssb.setSpan(new ImageSpan(drawable), i, i + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            i += len;
        }
        return ssb;
    }
}
