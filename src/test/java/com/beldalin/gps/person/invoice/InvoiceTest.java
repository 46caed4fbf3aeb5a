package com.beldalin.gps.person.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.gps.Driver;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.bean.InvoiceBean;
import com.beldalin.gps.bean.UploadPhotoBean;
import com.beldalin.gps.drivercommunity.photomultiselect.AlbumManager;
import com.beldalin.gps.drivercommunity.photomultiselect.Photo;
import com.beldalin.gps.server.BackendServer;
import com.beldalin.gps.server.Store;
import com.beldalin.gps.util.NoDataListAdapter;
import com.ycyhe6gps.gps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InvoiceTest {
    private static final String URL = "http://photoup.freight.example:85/photos/";
    private Store store;

    @Before
    public void setUp() {
        store = Driver.signIn();
    }

    @After
    public void tearDown() {
        BackendServer.start();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of view id in the dialog on top. */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** The shown views under root with nothing in them: a word line without a word, a row without views. */
    private static List<View> emptyShown(View root) {
        List<View> empty = new ArrayList<>();
        if (root.isShown() && root.getHeight() > 0 && (root instanceof TextView
                ? ((TextView) root).getText().length() == 0 && (((TextView) root).getHint() == null
                        || ((TextView) root).getHint().length() == 0)
                : root instanceof ViewGroup && ((ViewGroup) root).getChildCount() == 0)) {
            empty.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            empty.addAll(emptyShown(((ViewGroup) root).getChildAt(i)));
        }
        return empty;
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private JSONObject invoice(String invid, String status) {
        JSONObject inv = JSON.parseObject("{\"dID\":\"10001\",\"invid\":\"" + invid + "\",\"status\":\"" + status + "\",\"invmy\":\"1800.00\","
                + "\"tm\":\"2026-11-01 10:00\",\"tmlt\":\"2026-11-05 10:00\",\"odrnum\":\"1\",\"recna\":\"张建国\",\"recph\":\"13800000001\","
                + "\"recarea\":\"北京市\",\"recaddr\":\"朝阳区物流港8号\",\"busurl\":\"" + URL + "a.jpg\",\"taxurl\":\"" + URL + "b.jpg\","
                + "\"accturl\":\"" + URL + "c.jpg\",\"busauth\":\"1\",\"taxauth\":\"1\",\"acctauth\":\"1\",\"expressna\":\"顺丰\","
                + "\"trackno\":\"SF100\",\"track\":[{\"loc\":\"北京转运中心\",\"tm\":\"11-05 12:00\"},{\"loc\":\"朝阳营业部派送中\",\"tm\":\"11-06 09:30\"}]}");
        synchronized (store) {
            store.list("invoices").add(inv);
            store.find("invoiceOrders", "oid", "B0001").put("invid", invid);
        }
        return inv;
    }

    @Test
    public void theWalletEntryListsTheInvoiceableOrdersAndAppliesForTheChosenOnes() throws Exception {
        InvoiceAcitivity entry = Robolectric.buildActivity(InvoiceAcitivity.class,
                new Intent().putExtra("type", "1").putExtra("invid", "")).setup().get();
        ListView list = entry.findViewById(R.id.lv_orders);
        Driver.waitFor(() -> list.getAdapter().getCount() == 4);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        assertEquals("合计：2750.50元", text(entry, R.id.tv_total));
        entry.findViewById(R.id.tv_apply).performClick();
        Intent form = shadowOf(entry).getNextStartedActivity();
        assertEquals(ApplyInvoiceActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("B0001,B0003", form.getStringExtra("oids"));
        assertEquals("2750.50", form.getStringExtra("totalmon"));
    }

    @Test
    public void theFormCommitsOnlyWhenCompleteAndWithAValidPhone() throws Exception {
        ApplyInvoiceActivity form = Robolectric.buildActivity(ApplyInvoiceActivity.class,
                new Intent().putExtra("oids", "B0001").putExtra("totalmon", "1800.00")).setup().get();
        Driver.waitFor(() -> "张建国".equals(text(form, R.id.et_name)));
        // every document came with the defaults, so no status row and no upload ring shows
        assertFalse(form.findViewById(R.id.img_yyzz_status).isShown());
        assertFalse(form.findViewById(R.id.pb_loading).isShown());
        View commit = form.findViewById(R.id.tv_commit);
        assertTrue(commit.isEnabled());
        EditText addr = form.findViewById(R.id.et_addr);
        addr.setText("");
        assertFalse(commit.isEnabled());
        addr.setText("朝阳区物流港9号");
        ((EditText) form.findViewById(R.id.et_phone)).setText("1380000");
        Driver.tap(commit);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.et_phone)).setText("13900000009");
        Driver.tap(commit);
        Intent details = shadowOf(form).getNextStartedActivity();
        assertEquals(InvoiceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("13900000009", details.getStringExtra("recph"));
        assertEquals(URL + "swdjz10001.jpg", ((UploadPhotoBean) details.getParcelableExtra("swdjzBean")).getUrl());
    }

    @Test
    public void theFormsDocumentRowsHotlineAndBackAnswerATap() throws Exception {
        synchronized (store) {
            store.find("invoiceDefaults", "dID", "10001").put("accturl", "");
        }
        ApplyInvoiceActivity form = Robolectric.buildActivity(ApplyInvoiceActivity.class,
                new Intent().putExtra("oids", "B0001").putExtra("totalmon", "1800.00")).setup().get();
        Driver.waitFor(() -> "张建国".equals(text(form, R.id.et_name)));
        // no 开户许可证 on file: its row prompts for one, with its picture, and 确定 waits for it
        View prompt = Driver.withText(form.findViewById(R.id.rl_khxkz), "请上传开户许可证");
        assertTrue(prompt != null && Driver.onScreen(prompt));
        assertTrue(Driver.onScreen(Driver.beside(form.findViewById(R.id.rl_khxkz), "请上传开户许可证", R.id.img_khxkz_status)));
        assertTrue(((ImageView) form.findViewById(R.id.img_khxkz_status)).getDrawable() != null);
        assertFalse(form.findViewById(R.id.ll_yyzz_status).isShown());
        assertFalse(form.findViewById(R.id.tv_commit).isEnabled());
        int[] rows = {R.id.rl_yyzz, R.id.rl_swdjz, R.id.rl_khxkz};
        String[] asked = {"上传营业执照", "上传税务登记证", "上传开户许可证"};
        for (int i = 0; i < rows.length; i++) {
            Driver.tap(form.findViewById(rows[i]));
            assertEquals(asked[i], dialogText(R.id.tv_capture_way));
            ShadowDialog.getLatestDialog().dismiss();
        }
        Driver.tap(form.findViewById(R.id.tv_contact));
        assertEquals("联系客服", dialogText(R.id.tv_header));
        ShadowDialog.getLatestDialog().dismiss();
        Driver.tap(form.findViewById(R.id.ll_back));
        assertEquals("确定要离开？", dialogText(R.id.tv_content));
    }

    @Test
    public void submitUploadsTheMissingDocumentThenAppliesAndTheInvoiceIsInTheHistory() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        UploadPhotoBean licence = new UploadPhotoBean(61, photo.getAbsolutePath());
        UploadPhotoBean tax = new UploadPhotoBean(10002, "");
        tax.setUrl(URL + "b.jpg");
        UploadPhotoBean account = new UploadPhotoBean(137, "");
        account.setUrl(URL + "c.jpg");
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        InvoiceDetailsActivity.startWithDetails(form, "B0001,B0002", "3900.00",
                "张建国", "13800000001", "北京市", "朝阳区物流港8号", licence, tax, account);
        Intent intent = shadowOf(form).getNextStartedActivity();
        InvoiceDetailsActivity details = Robolectric.buildActivity(InvoiceDetailsActivity.class, intent).setup().get();
        // the confirmation step shows each document under its name, and no empty row
        assertEquals(new ArrayList<View>(), emptyShown(details.getWindow().getDecorView()));
        assertFalse(details.findViewById(R.id.ll_khxkz_status).isShown());
        assertTrue(Driver.onScreen(Driver.beside(details.getWindow().getDecorView(), "营业执照", R.id.img_yyzz)));
        Driver.tap(details.findViewById(R.id.tv_commit));
        Driver.waitFor(() -> !store.list("invoices").isEmpty());
        Driver.waitFor(() -> details.isFinishing());
        Intent done = shadowOf(details).getNextStartedActivity();
        assertEquals(InvoiceOkActivity.class.getName(), done.getComponent().getClassName());
        InvoiceOkActivity ok = Robolectric.buildActivity(InvoiceOkActivity.class, done).setup().get();
        View tip = Driver.withText(ok.getWindow().getDecorView(), "开票申请已提交，审核通过后发票将邮寄到您填写的地址");
        assertTrue(tip != null && Driver.titleFirst(ok.findViewById(R.id.ly_tittle), tip));
        assertTrue(Driver.withText(ok.findViewById(R.id.ly_tittle), "已提交") != null);
        assertFalse(ok.findViewById(R.id.ll_tips_gift).isShown());
        Driver.tap(ok.findViewById(R.id.tv_back));
        assertTrue(ok.isFinishing());
        JSONObject invoice = store.list("invoices").getJSONObject(0);
        assertEquals(store.list("photos").getJSONObject(0).getString("imgurl"), invoice.getString("busurl"));
        assertEquals("3900.00", invoice.getString("invmy"));
        assertEquals(1, store.list("photos").size());

        InvoiceHistoryAcitivity history = Robolectric.buildActivity(InvoiceHistoryAcitivity.class).setup().get();
        ListView list = history.findViewById(R.id.lv_list);
        Driver.waitFor(() -> rows(list).getCount() == 1 && rows(list) instanceof InvoiceHistoryAcitivity.InvoiceHistoryAdapter);
        assertEquals(invoice.getString("invid"), ((InvoiceBean) rows(list).getItem(0)).getInvid());
        Driver.tap(history.findViewById(R.id.ll_back));
        assertTrue(history.isFinishing());
    }

    @Test
    public void theDetailShowsItsStatusAndWhereTheDeliveryIs() throws Exception {
        invoice("INV2001", "4");
        InvoiceDetailsActivity details = Robolectric.buildActivity(InvoiceDetailsActivity.class,
                new Intent().putExtra("invid", "INV2001")).setup().get();
        Driver.waitFor(() -> "朝阳营业部派送中".equals(text(details, R.id.tv_expmsg)));
        assertEquals("已发出", text(details, R.id.tv_status));
        assertEquals("11-06 09:30", text(details, R.id.tv_exptime));
        assertFalse(Driver.onScreen(details.findViewById(R.id.tv_commit)));
        Driver.tap(details.findViewById(R.id.rl_bills));
        Intent bills = shadowOf(details).getNextStartedActivity();
        assertEquals("2", bills.getStringExtra("type"));
        assertEquals("INV2001", bills.getStringExtra("invid"));
        Driver.tap(details.findViewById(R.id.rl_exp));
        Intent track = shadowOf(details).getNextStartedActivity();
        assertEquals("物流详情", track.getStringExtra("title"));
        assertTrue(track.getStringExtra("webUrl").contains("expressna=%E9%A1%BA%E4%B8%B0&trackno=SF100"));
        Driver.tap(details.findViewById(R.id.tv_hotline));
        assertEquals("联系客服", dialogText(R.id.tv_header));
        ShadowDialog.getLatestDialog().dismiss();
        Driver.tap(details.findViewById(R.id.tv_back));
        assertTrue(details.isFinishing());
    }

    @Test
    public void aReplacedPhotoOfARefusedDocumentIsStored() throws Exception {
        JSONObject inv = invoice("INV2003", "2");
        inv.put("busauth", "2");
        InvoiceDetailsActivity details = Robolectric.buildActivity(InvoiceDetailsActivity.class,
                new Intent().putExtra("invid", "INV2003")).setup().get();
        Driver.waitFor(() -> "审核不通过".equals(text(details, R.id.tv_status)));
        assertTrue(Driver.withText(details.findViewById(R.id.ll_yyzz_status), "未通过") != null);
        assertTrue(Driver.withText(details.findViewById(R.id.ll_swdjz_status), "已通过") != null);
        // not sent: no express lines
        assertFalse(details.findViewById(R.id.tv_expmsg).isShown());
        assertFalse(details.findViewById(R.id.tv_exptime).isShown());
        Driver.tap(details.findViewById(R.id.rl_yyzz));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "new_licence.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumManager.getInstance().getSelectedPhotos().add(new Photo(1, photo.getAbsolutePath()));
        details.sendBroadcast(new Intent("SINGLE_SELECT_OK").putExtra("flag", "InvoiceDetailsActivity"));
        Driver.waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(store.list("photos").getJSONObject(0).getString("imgurl"), inv.getString("busurl"));
        assertEquals("1", inv.getString("status"));
        assertEquals("待审核", text(details, R.id.tv_status));
        assertEquals(View.GONE, details.findViewById(R.id.rl_progress).getVisibility());
        assertFalse(details.findViewById(R.id.pb_loading).isShown());
    }

    @Test
    public void theServerRefusesAnOrderThatIsAlreadyInvoiced() throws Exception {
        invoice("INV2002", "1");
        UploadPhotoBean[] docs = {new UploadPhotoBean(61, ""), new UploadPhotoBean(10002, ""), new UploadPhotoBean(137, "")};
        for (UploadPhotoBean d : docs) {
            d.setUrl(URL + d.getPhotoType() + ".jpg");
        }
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        InvoiceDetailsActivity.startWithDetails(form, "B0001", "1800.00",
                "张建国", "13800000001", "北京市", "朝阳区物流港8号", docs[0], docs[1], docs[2]);
        InvoiceDetailsActivity details = Robolectric.buildActivity(InvoiceDetailsActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        Driver.tap(details.findViewById(R.id.tv_commit));
        Driver.waitFor(() -> "运单B0001不能开票".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
        assertEquals(1, store.list("invoices").size());
    }

    @Test
    public void theHistoryOfflineOffersARetry() throws Exception {
        BackendServer.stop();
        InvoiceHistoryAcitivity history = Robolectric.buildActivity(InvoiceHistoryAcitivity.class).setup().get();
        ListView list = history.findViewById(R.id.lv_list);
        Driver.waitFor(() -> rows(list) instanceof NoDataListAdapter);
        assertEquals(history.getString(R.string.server_error), rows(list).getItem(0));
    }
}
