package com.beldalin.gps.active.carinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.beldalin.gps.active.ApproveActivity;
import com.beldalin.gps.active.ApproveActivityTest;
import com.beldalin.gps.active.CarInfoTypeAndLengthActivity;
import com.beldalin.gps.active.DriverCarInfoTypeAndLengthActivity;
import com.beldalin.gps.person.E6ActivityCheduiDetail;
import com.beldalin.gps.register.CommonLineActivity;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.ycyhe6gps.gps.R;

import evrerio.PlateNumberInputActivity;
import evrerio.XKeyboardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CarInfoFragmentTest {
    private Store store;
    private ApproveActivity screen;
    private CarInfoFragment carInfo;

    @Before
    public void setUp() {
        store = BackendServer.start().store();
        store.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Driver.logIn("13800000001", "123456");
        // A phone whose shared storage is mounted, DCIM under its root; one root for all tests, as
        // the app's FileProvider keeps the first one it sees.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "external-storage").toAbsolutePath());
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the certification screen of that type, its data loaded. */
    private void open(int type) {
        screen = Robolectric.buildActivity(ApproveActivity.class, new Intent().putExtra("type", type)).setup().get();
        Driver.waitFor(() -> !store.received(type == 2 ? "/AppV3/GetAuthenticateManager" : "/AppV3/GetAuthenticateDriver").isEmpty());
        Driver.waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // the screens started before this one
        }
        carInfo = (CarInfoFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_approve_car);
    }

    /** Starts the picker the form row opens, lets the test choose in it and hands its result back. */
    private void pick(int row, Class<? extends Activity> picker, Chooser chooser) {
        Driver.tap(carInfo.getView().findViewById(row));
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(picker, started).setup().get();
        chooser.choose(activity);
        Driver.waitFor(activity::isFinishing);
        shadowOf(screen).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    private interface Chooser {
        void choose(Activity activity);
    }

    private static String sha1(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static ListView loaded(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        Driver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Takes the vehicle photo with the camera app, which writes these bytes, and waits for its upload. */
    private void photographVehicle(byte[] photo) throws Exception {
        Driver.tap(carInfo.getView().findViewById(R.id.rl_take_certification_card));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The camera app writes its picture where the app's FileProvider URI points ("external" is the storage root).
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.ycyhe6gps.gps.fileprovider", output.getAuthority());
        File file = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        Files.write(file.toPath(), photo);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Driver.waitFor(() -> carInfo.getCarPhotoId() != null);
    }

    /** Photographs an ID card, types its number, submits the form and opens it again. */
    private void submitAndReopen(int type) throws Exception {
        DriverInfoFragment driverInfo = (DriverInfoFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_approve_driver);
        ApproveActivityTest.photographIdCard(screen, "ID card".getBytes(StandardCharsets.UTF_8));
        Driver.waitFor(() -> !"-1".equals(driverInfo.getIdentifyPhotoId()) && ShadowToast.getTextOfLatestToast() != null);
        ((TextView) driverInfo.getView().findViewById(R.id.edt_identify)).setText("110105194912310021");
        screen.findViewById(R.id.btn_approve_submit).performClick();
        Driver.waitFor(screen::isFinishing);
        open(type);
    }

    private String text(int id) {
        return ((TextView) carInfo.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void aVehiclePhotoFromTheCameraIsUploadedAndItsIdKept() throws Exception {
        open(1);
        byte[] photo = "vehicle photo 京A12345".getBytes(StandardCharsets.UTF_8);
        photographVehicle(photo);

        assertEquals(store.find("photos", "sha1", sha1(photo)).getString("photoID"), carInfo.getCarPhotoId());
        assertEquals("1", store.find("photos", "photoID", carInfo.getCarPhotoId()).getString("photoType"));
    }

    /** Picks a 9.6 m flatbed (平板车) and the container structure (集装箱). */
    private void pickFlatbedContainer() {
        pick(R.id.rl_identify, DriverCarInfoTypeAndLengthActivity.class, activity -> {
            loaded(activity, R.id.lv_car_type).performItemClick(null, 1, 1);
            loaded(activity, R.id.lv_car_length).performItemClick(null, 2, 2);
            activity.findViewById(R.id.btn_car_type_confirm).performClick();
        });
        pick(R.id.rl_structure, CarInfoTypeAndLengthActivity.class,
                activity -> loaded(activity, R.id.lv_car_type).performItemClick(null, 4, 4));
    }

    /** Picks the main types 厢式货车 and 冷藏车 with the length 17.5米. */
    private void pickMainTypes() {
        pick(R.id.rl_manager_structure, CarInfoTypeAndLengthActivity.class, activity -> {
            ListView types = loaded(activity, R.id.lv_car_type);
            types.performItemClick(null, 0, 0);
            types.performItemClick(null, 3, 3);
            loaded(activity, R.id.lv_car_length).performItemClick(null, 4, 4);
            activity.findViewById(R.id.btn_car_type_confirm).performClick();
        });
    }

    @Test
    public void theTypeLengthAndStructurePickersFillTheVehicleForm() {
        open(1);
        pickFlatbedContainer();

        assertEquals("平板车,9.6米", carInfo.getVehicleTypeText());
        assertEquals(9.6, carInfo.getVehicleLength(), 0.001);
        assertEquals("集装箱", carInfo.getStructureText());
        assertEquals(5, carInfo.structureCode);
    }

    @Test
    public void theMainTypesAndTheRoutesFillTheCompanyForm() {
        open(2);
        pickMainTypes();
        pick(R.id.rl_manager_user_line, CommonLineActivity.class, activity -> {
            ListView from = activity.findViewById(R.id.lv_line_from);
            ListView to = activity.findViewById(R.id.lv_line_to);
            from.performItemClick(null, 0, 0);
            to.performItemClick(null, 8, 8);
            activity.findViewById(R.id.btn_line_add).performClick();
            assertEquals("北京市-上海市", ((TextView) activity.findViewById(R.id.tv_common_lines)).getText().toString());
            activity.findViewById(R.id.btn_line_confirm).performClick();
        });

        assertEquals("厢式货车,冷藏车,17.5米", carInfo.getManagerStructure());
        assertEquals(2, carInfo.vehicleTypeList.size());
        assertEquals(17.5, carInfo.vehicleLengthList.get(0).getLength(), 0.001);
        assertEquals("北京市-上海市", carInfo.getManagerLine());
        assertEquals(310000, carInfo.longLinesList.get(0).getToCityId());
    }

    @Test
    public void aSubmittedVehicleComesBackWithItsTypeStructureFlagAndPhoto() throws Exception {
        open(1);
        pickFlatbedContainer();
        for (String word : new String[]{"双驾", "监管"}) {
            ArrayList<View> shown = new ArrayList<>();
            carInfo.getView().findViewsWithText(shown, word, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(carInfo.getView().findViewById(word.equals("双驾") ? R.id.img_shuangjia : R.id.img_jianguan).getParent(), shown.get(0).getParent());
        }
        Driver.tap(carInfo.getView().findViewById(R.id.img_jianguan));
        photographVehicle("vehicle photo 京A12345".getBytes(StandardCharsets.UTF_8));
        String photoId = carInfo.getCarPhotoId();

        submitAndReopen(1);
        assertEquals("平板车,9.6米", text(R.id.edt_identify));
        assertEquals("集装箱", text(R.id.edt_structure));
        ImageView customs = carInfo.getView().findViewById(R.id.img_jianguan);
        assertEquals(R.mipmap.selected, shadowOf(customs.getDrawable()).getCreatedFromResId());
        ImageView photo = carInfo.getView().findViewById(R.id.iv_certification_back);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(photoId, carInfo.getCarPhotoId());
        Driver.waitFor(() -> photo.getDrawable() != null);
    }

    @Test
    public void aCaptainsFormAndProfileShowOneRecordOfHisCompany() throws Exception {
        assertTrue(Driver.logIn("13800000008", "123456"));
        open(2);
        assertFalse("the vehicle rows belong to the driver's form", carInfo.getView().findViewById(R.id.rl_name).isShown());
        assertEquals("厢式货车,9.6米", text(R.id.edt_manager_structure));
        assertEquals("北京-上海", text(R.id.edt_manager_user_line));
        ((TextView) carInfo.getView().findViewById(R.id.edt_company_name)).setText("顺达冷链车队");
        submitAndReopen(2);

        E6ActivityCheduiDetail profile = Driver.open(E6ActivityCheduiDetail.class);
        TextView corp = profile.findViewById(R.id.tv_corp_name);
        Driver.waitFor(() -> "顺达冷链车队".contentEquals(corp.getText()));
        assertEquals("9.6米;厢式货车", ((TextView) profile.findViewById(R.id.tv_main_cartype)).getText().toString());
        assertEquals("北京-上海", ((TextView) profile.findViewById(R.id.tv_main_line)).getText().toString());
    }

    @Test
    public void theCompanysMainTypesComeBackAfterASubmit() throws Exception {
        open(2);
        pickMainTypes();
        submitAndReopen(2);
        assertEquals("厢式货车,冷藏车,17.5米", text(R.id.edt_manager_structure));
    }

    @Test
    public void aPlateTypedOnItsScreenFillsTheVehicleForm() {
        open(1);
        pick(R.id.rl_name, PlateNumberInputActivity.class, activity -> {
            XKeyboardView keyboard = activity.findViewById(R.id.view_keyboard);
            "冀B54321".codePoints().forEach(c -> keyboard.onKey(c, new int[]{c}));
            Driver.tap(activity.findViewById(R.id.btnPasswordInput));
        });

        assertEquals("冀B54321", carInfo.getPlateNumber());
    }
}
