package com.beldalin.gps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beldalin.gps.logon.LogonActivity;
import com.beldalin.gps.logon.SelStartActivity;
import com.beldalin.gps.main.StartActivity;
import com.beldalin.gps.server.BackendServer;
import com.ycyhe6gps.gps.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start run: starts the backend stand-in, launches the manifest's launcher activity, follows the
 * screens it opens, prints each screen's class and visible texts and saves a PNG of each under
 * target/screens/. With -Dphone=... -Dpassword=... it logs in from the chooser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private final String phone = System.getProperty("phone", "");
    private final String password = System.getProperty("password", "");
    private int shots;

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int step = 0; step < 6 && activity != null; step++) {
            show(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null && activity instanceof SelStartActivity && !phone.isEmpty()) {
                activity.findViewById(R.id.btnLogon).performClick();
                next = shadowOf(activity).getNextStartedActivity();
            } else if (next == null && activity instanceof LogonActivity && !phone.isEmpty()) {
                ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
                ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
                activity.findViewById(R.id.btn_logon).performClick();
                for (int i = 0; i < 250 && (next = shadowOf(activity).getNextStartedActivity()) == null; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (next != null && next.getComponent() == null) {
                System.out.println("LEAVES THE APP " + next);
                next = null;
            }
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private void show(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("SCREEN " + activity.getClass().getName() + " " + texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, (++shots) + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
