package com.beldalin.gps.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.active.camera.CameraActivity;
import com.beldalin.gps.active.carinfo.CarInfoFragment;
import com.beldalin.gps.active.carinfo.DriverInfoFragment;
import com.beldalin.gps.logon.LogonActivity;
import com.beldalin.gps.person.headphoto.ImageCropActivity;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class ApproveActivityTest {
    private Store store;
    private ApproveActivity activity;
    private DriverInfoFragment driverInfo;

    @Before
    public void setUp() throws Exception {
        store = BackendServer.start().store();
        store.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        ((EditText) logon.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) logon.findViewById(R.id.et_pwd)).setText("123456");
        logon.findViewById(R.id.btn_logon).performClick();
        Driver.waitUntil(() -> shadowOf(logon).getNextStartedActivity() != null);
        activity = Robolectric.buildActivity(ApproveActivity.class, new Intent().putExtra("type", 1)).setup().get();
        driverInfo = (DriverInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_approve_driver);
        Driver.waitUntil(() -> !store.received("/AppV3/GetAuthenticateDriver").isEmpty() && !dialogShowing());
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the screens started before this one (the login's main screen)
        }
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean dialogShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    private EditText edit(int id) {
        return (EditText) driverInfo.getView().findViewById(id);
    }

    /** Taps the ID card slot, chooses the camera and answers for the OCR camera with a file of these bytes. */
    public static void photographIdCard(ApproveActivity activity, byte[] photo) throws IOException {
        Driver.tap(activity.findViewById(R.id.rl_take_identify_card));
        Driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera));
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("IDCardFront", camera.getStringExtra("contentType"));
        File file = new File(camera.getStringExtra("outputFilePath"));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(photo);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("contentType", "IDCardFront").putExtra("takePhotoFilePath", file.getAbsolutePath()));
    }

    private static String sha1(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Test
    public void eachPhotoSlotTappedOpensTheChooserForItsDocument() {
        int[] slots = {R.id.rl_take_identify_card, R.id.rl_take_driver_card, R.id.rl_take_certification_card};
        String[] titles = {"上传身份证", "上传驾驶证", "上传从业资格证"};
        for (int i = 0; i < slots.length; i++) {
            Driver.tap(driverInfo.getView().findViewById(slots[i]));
            Dialog chooser = ShadowDialog.getLatestDialog();
            assertEquals(titles[i], ((TextView) chooser.findViewById(R.id.tv_choose_type)).getText().toString());
            chooser.dismiss();
        }
    }

    @Test
    public void anIdCardPhotoFillsNameAndNumberFromTheOcrReply() throws Exception {
        byte[] photo = "ID card front of 李四".getBytes(StandardCharsets.UTF_8);
        JSONObject doc = new JSONObject();
        doc.put("kind", "idcard");
        doc.put("sha1", sha1(photo));
        JSONObject fields = new JSONObject();
        fields.put("Name", "李四");
        fields.put("IdNumber", "11010519491231002X");
        doc.put("fields", fields);
        store.list("documents").add(doc);

        photographIdCard(activity, photo);
        Driver.waitUntil(() -> "李四".equals(edit(R.id.edt_name).getText().toString()));

        assertEquals("李四", edit(R.id.edt_name).getText().toString());
        assertEquals("11010519491231002X", edit(R.id.edt_identify).getText().toString());
        assertEquals(store.find("photos", "sha1", sha1(photo)).getString("photoID"), driverInfo.getIdentifyPhotoId());
    }

    @Test
    public void theStoredDataFillsTheFormAndASubmitIsKeptUnderReview() throws Exception {
        assertEquals("张建国", edit(R.id.edt_name).getText().toString());
        photographIdCard(activity, "an unknown card".getBytes(StandardCharsets.UTF_8));
        Driver.waitUntil(() -> !"-1".equals(driverInfo.getIdentifyPhotoId()) && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未能识别证件信息，请重新拍摄", ShadowToast.getTextOfLatestToast());
        assertEquals("身份证号", edit(R.id.edt_identify).getHint().toString());
        edit(R.id.edt_identify).setText("110105194912310021");

        activity.findViewById(R.id.btn_approve_submit).performClick();
        Driver.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject driver = store.find("authentications", "dID", "10001").getJSONObject("da").getJSONObject("Driver");
        assertEquals("110105194912310021", driver.getString("IdCard"));
        assertEquals(1, driver.getIntValue("IdentityStatus"));
        assertEquals(driverInfo.getIdentifyPhotoId(), driver.getJSONArray("Image").getJSONObject(0).getString("Id"));
    }

    @Test
    public void aPhotoOverOneMebibyteGoesToCropFirst() throws Exception {
        photographIdCard(activity, new byte[1024 * 1024 + 1]);

        assertEquals("图片过大，请先进行裁剪!", ShadowToast.getTextOfLatestToast());
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getStringExtra("photoPath").endsWith("identify.jpg"));
        assertTrue(store.received("/home/appupload").isEmpty());
    }

    @Test
    public void withoutNetworkNothingIsUploaded() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        photographIdCard(activity, "ID card".getBytes(StandardCharsets.UTF_8));

        assertEquals(activity.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertTrue(store.received("/home/appupload").isEmpty());
        assertEquals("-1", driverInfo.getIdentifyPhotoId());
    }

    @Test
    public void aSubmitWithoutTheIdCardPhotoIsRefused() throws Exception {
        edit(R.id.edt_identify).setText("110105194912310021");
        activity.findViewById(R.id.btn_approve_submit).performClick();

        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
        assertTrue(store.received("/AppV3/AuthenticateDriver").isEmpty());
        assertNotEquals(true, activity.isFinishing());
    }
    @Test
    public void aPickThatIsNoFileUploadsNothing() throws Exception {
        CarInfoFragment carInfo = (CarInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_approve_car);
        Driver.tap(carInfo.getView().findViewById(R.id.rl_take_drive_card));
        shadowOf(Looper.getMainLooper()).idle();
        Driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/404")));
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(store.received("/home/appupload").isEmpty());
        assertEquals(null, carInfo.getDrivingLicenseId());
    }

    @Test
    public void cancelClosesThePhotoChooserWithoutStartingAnything() {
        Driver.tap(activity.findViewById(R.id.rl_take_identify_card));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        Driver.tap(chooser.findViewById(R.id.tv_cancel));

        assertTrue(!chooser.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }
}
