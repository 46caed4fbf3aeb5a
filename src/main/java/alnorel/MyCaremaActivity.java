/*
 * Shows a live camera preview in a SquareCameraContainer, with date, time and address overlays
 * fixed when the screen is created. The preview starts in onStart and stops in onStop. The shutter
 * button disables itself and asks the container to take a picture. launchPhotoPreview then reuses
 * the launching intent to open ViewPhotoActivity for a result, adding a save path and the captured
 * timestamp. A RESULT_OK reply is passed back to the caller, and the activity then releases the
 * camera, clears and destroys the PhotoSession, and finishes.
 */
package alnorel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beldalin.gps.etms.storage.CachePaths;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.view.ViewPhotoActivity;
import com.ycyhe6gps.gps.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import alnorel.widget.SquareCameraContainer;

public final class MyCaremaActivity extends AppCompatActivity {
    /**
     * Request code for ViewPhotoActivity; onActivityResult forwards the returned data only when
     * the incoming code equals this one.
     */
    private final int requestCode = 1001;
    // 摄像头控件
    private SquareCameraContainer cameraContainer;
    // 拍照按钮
    private ImageButton takePhotoButton;
    // 打开拍照Activity所需的Intent
    private Intent cameraIntent;
    /**
     * Obtained in onCreate; it is cleared in onDestroy, and cleared and destroyed when an OK
     * result arrives.
     */
    private PhotoSession photoSession;

    private int stage = 2;

    private String dateText = "";

    private String timeText = "";

    /**
     * Single capture instant; dateText and timeText are both formatted from this value, so all
     * three agree.
     */
    private long timeMillis = 0;
    private String address;

    private Handler handler = new Handler();


    TextView topTimeView;
    TextView bottomTimeView;
    TextView addressView;
    SimpleDateFormat dateFormat;
    SimpleDateFormat timeFormat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_mycamera, null);
        setContentView(v);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        photoSession = PhotoSession.getInstance(this);
        // initViews must run before initCamera, because initCamera calls
        // cameraContainer.setActivity and cameraContainer is assigned in initViews.
        initViews();
        initCamera();
        initStubs();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    void initViews() {
        takePhotoButton = (ImageButton) findViewById(R.id.ib_takephoto);
        // getStringExtra returns null when the extra is absent, and that value is passed to the
        // address view as is.
        address = getIntent().getStringExtra("water_camera_curaddress");
        // The date pattern uses the default locale implicitly, while the time pattern passes it
        // explicitly.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // Taken once here, so the overlays and the extras sent in launchPhotoPreview show when the
        // screen opened, not when the shutter was pressed.
        timeMillis = System.currentTimeMillis();
        dateText = dateFormat.format(timeMillis);
        timeText = timeFormat.format(timeMillis);

        cameraContainer = (SquareCameraContainer) findViewById(R.id.cameraContainer);
        topTimeView = (TextView) findViewById(R.id.tv_time_top);
        bottomTimeView = (TextView) findViewById(R.id.tv_time_bottom);
        addressView = (TextView) findViewById(R.id.tv_address);

        topTimeView.setText(dateText);
        bottomTimeView.setText(timeText);
        addressView.setText(address);
    }

    void initCamera() {
        final Intent intent = getIntent();
        if (intent != null) {
            // cameraIntent holds the launching intent itself, so the extras added in
            // launchPhotoPreview are written onto that same object.
            final Intent previousIntent = intent;
            cameraIntent = previousIntent;
        }
        cameraContainer.setActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 开启相机Preview
        if (cameraContainer != null) {
            cameraContainer.startPreview();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The preview is stopped whenever the activity stops being visible and is restarted by
        // onStart.
        if (cameraContainer != null) {
            cameraContainer.stopPreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        photoSession.clear();
        // The back-press and OK-result paths have already called releaseCamera, so on those paths
        // it runs a second time here.
        cameraContainer.releaseCamera();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first, and the camera is then released at once
        // rather than waiting for onDestroy.
        cameraContainer.releaseCamera();
    }

    public void resetStage() {
        stage = 2;
    }

    public void onTakePhotoClicked(final View btn) {
        // Disabled to block repeat taps while a capture is in progress; only launchPhotoPreview
        // re-enables it.
        takePhotoButton.setEnabled(false);
        // 调用相机控件的拍照方法
        cameraContainer.takePicture();
    }

    @SuppressWarnings("UnusedParameters")
    public void onExitClicked(View v) {

    }

    public void launchPhotoPreview() {
        String fileName = CachePaths.newFileName() + ".jpg";
        // A separator is added only before the file name, so getRootDir must end with one; for
        // example, a root of "/cache/" gives "/cache/photoforhdc/<name>.jpg".
        String savePath = CachePaths.getRootDir() + "photoforhdc" + File.separator + fileName;
        // setClass retargets the reused intent and keeps the extras it already carried, such as
        // water_camera_curaddress.
        cameraIntent.setClass(this, ViewPhotoActivity.class);
        cameraIntent.putExtra("water_camera_path", savePath);
        cameraIntent.putExtra("water_camera_curdate", dateText);
        cameraIntent.putExtra("water_camera_curtime", timeText);
        cameraIntent.putExtra("water_camera_curmillis", timeMillis);
        // Re-enabled before the preview starts, so the button works again if the user returns
        // without an OK result.
        takePhotoButton.setEnabled(true);
        // 启动另一个Activity
        startActivityForResult(cameraIntent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancel, leaves this screen open with its
        // preview.
        if (RESULT_OK == resultCode) {
            // The parameter shadows the field, so this.requestCode is the constant 1001.
            if (requestCode == this.requestCode) {
                // Passes the preview's data back to whoever started this activity.
                setResult(RESULT_OK, data);
            }
            cameraContainer.releaseCamera();
            photoSession.clear();
            // clear runs before destroy, and both run before finish, so the session is emptied
            // while this activity is still alive.
            photoSession.destroy();
            finish();
        }
    }

    /**
     * Called last in onCreate and has no effect.
     */
    void initStubs() {
        //do nothing
    }
}
