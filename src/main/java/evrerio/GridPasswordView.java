package evrerio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of eight cells, one character each, filled from the plate keyboard (appendText,
 * deleteLast). The listener hears every change, a full row, and the new length (to pick the
 * next keyboard).
 */
public class GridPasswordView extends LinearLayout {
    private static final int LENGTH = 8;
    private final TextView[] cells = new TextView[LENGTH];
    private final StringBuilder password = new StringBuilder();
    private PasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            addView(cells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Empties the cells. */
    public void initInput() {
        password.setLength(0);
        refresh();
    }

    public void setOnPasswordChangedListener(PasswordChangedListener listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        return password.toString();
    }

    public void appendText(String text) {
        if (password.length() >= LENGTH) {
            return;
        }
        password.append(text);
        refresh();
    }

    public void deleteLast() {
        if (password.length() == 0) {
            return;
        }
        password.deleteCharAt(password.length() - 1);
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < LENGTH; i++) {
            cells[i].setText(i < password.length() ? String.valueOf(password.charAt(i)) : "");
        }
        if (listener == null) {
            return;
        }
        listener.onPasswordChanged(getPassWord());
        if (password.length() == LENGTH) {
            listener.onPasswordComplete(getPassWord());
        }
        listener.onPasswordLength(password.length());
    }

    public interface PasswordChangedListener {
        void onPasswordChanged(String psw);

        void onPasswordComplete(String psw);

        /** Returns false when no further character can be entered. */
        boolean onPasswordLength(int length);
    }
}
