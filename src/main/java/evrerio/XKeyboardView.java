package evrerio;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The plate keyboard: a KeyboardView whose keys carry the character's code point; the delete key
 * (Keyboard.KEYCODE_DELETE) removes the last character. Key presses go to the KeyboardListener.
 */
public class XKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {
    private KeyboardListener listener;

    public XKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnKeyboardActionListener(this);
        setPreviewEnabled(false);
    }

    public void setIOnKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (listener == null) {
            return;
        }
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            listener.onKeyDelete();
        } else {
            listener.onKeyInput(new String(Character.toChars(primaryCode)));
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    public interface KeyboardListener {
        void onKeyInput(String text);

        void onKeyDelete();
    }
}
