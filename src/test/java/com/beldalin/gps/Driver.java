package com.beldalin.gps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.logon.LogonActivity;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ycyhe6gps.gps.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Logs a driver in through the login screen and waits for the app's HTTP replies. */
public final class Driver {
    private Driver() {
    }

    /** Logs in; returns whether the login screen went on to the next screen. */
    public static boolean logIn(String phone, String pwd) {
        LogonActivity activity = Robolectric.buildActivity(LogonActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        activity.findViewById(R.id.btn_logon).performClick();
        waitUntil(() -> activity.findViewById(R.id.btn_logon).isEnabled());
        return shadowOf(activity).getNextStartedActivity() != null;
    }

    /** Resets the store and logs driver 13800000001 in through the login screen; returns the store. */
    public static Store logInAfresh() {
        Store store = BackendServer.start().store();
        store.reset();
        assertTrue(logIn("13800000001", "123456"));
        return store;
    }

    /** Signs driver 13800000001 in as the login screen leaves it (token and phone); returns the reset store. */
    public static Store signIn() {
        Store store = BackendServer.start().store();
        store.reset();
        store.driverByPhone("13800000001").put("tk", "tk10001");
        Hawk.put("token_key", "tk10001");
        new AppPreferences(RuntimeEnvironment.getApplication()).setPhoneNum("13800000001");
        return store;
    }

    /** Idles the main looper until the condition holds (at most about ten seconds). */
    public static boolean waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Waits as {@link #waitUntil} does and fails the test if the condition never holds. */
    public static void waitFor(BooleanSupplier condition) {
        assertTrue("timed out", waitUntil(condition));
    }

    /** Whether some of the view shows within its window, as the user sees it. */
    public static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** Whether the title row (back) stands above the screen's content. */
    public static boolean titleFirst(View back, View content) {
        int[] b = new int[2];
        int[] c = new int[2];
        back.getLocationInWindow(b);
        content.getLocationInWindow(c);
        return onScreen(back) && b[1] + back.getHeight() <= c[1];
    }

    /** The view under root showing exactly that text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The control with that id in the row (the parent) of the view under root showing that word. */
    public static View beside(View root, String word, int id) {
        View shown = withText(root, word);
        assertTrue("no word " + word, shown != null);
        View control = ((View) shown.getParent()).findViewById(id);
        assertTrue("not beside " + word, control != null);
        return control;
    }

    /**
     * A finger's tap: the view must show, with a size and a word or picture in it, and the touch goes to
     * the middle of it through its window, so that whatever lies on top takes it instead.
     */
    public static void tap(View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        view.requestRectangleOnScreen(rect, true);
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        assertTrue("not on screen: " + view, onScreen(view) && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue("no word or picture: " + view, labelled(view));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue("the middle is off the window: " + view, x < root.getWidth() && y < root.getHeight());
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean labelled(View view) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && (((TextView) view).getText().length() > 0
                || ((TextView) view).getHint() != null && ((TextView) view).getHint().length() > 0)) {
            return true;
        }
        // an ImageView whose code switches its background shows that background as its picture
        if (view instanceof ImageView && (((ImageView) view).getDrawable() != null || view.getBackground() != null)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (labelled(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The phone has a GPS fix there, and the app may read it (as the source list waits for one). */
    public static void locateAt(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * WeChat answers a request the app sent it (the test's own call) and opens the app's callback screen,
     * which Android finds by the manifest's alias; returns that screen once it has handed the answer on.
     */
    public static Activity answerWeChat(BaseReq req, BaseResp resp) throws Exception {
        WXAPIFactory.answer(req, resp);
        Application app = RuntimeEnvironment.getApplication();
        Intent opened;
        do {
            opened = shadowOf(app).getNextStartedActivity();
        } while (!opened.getComponent().getClassName().contains(".wxapi."));
        String screen = app.getPackageManager().getActivityInfo(opened.getComponent(), 0).targetActivity;
        Activity callback = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return callback;
    }
}
