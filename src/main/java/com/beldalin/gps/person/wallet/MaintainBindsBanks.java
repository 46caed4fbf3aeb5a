/*
 * Lists the signed-in user's bank cards in two lists, split by an ownership flag. Tapping a card
 * either opens a card-management screen or returns the card to the caller. Each resume posts a
 * signed query. Its callback turns the response's card array into bean JSON and stores it in
 * per-user preferences along with two password flags. refreshBankLists then reads that stored JSON
 * back and fills the two adapters. Event-bus refresh events and returns from the add-card screen
 * re-render from the stored JSON without a new request. The "from" extra, read in initData,
 * decides what a tap does.
 */
package com.beldalin.gps.person.wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.beldalin.gps.active.TuiYaJinActivity;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.BsBanksBean;
import com.beldalin.gps.bean.HdbErrorCode;
import com.beldalin.gps.bean.RefreshHasBsBanksBean;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.CryptoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LogUtil2;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;
import com.analytics.agent.PageTracker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 维护银行卡（有查、绑定操作）
 */
public class MaintainBindsBanks extends AppCompatActivity {


    /**
     * General preferences, used here only to read the phone number that selects the per-user store
     * in userBean.
     */
    private AppPreferences userInfo;
    /**
     * Per-user store keyed by phone number; it supplies the login token and receives the card JSON
     * and password flags written by the query callback.
     */
    private AppPreferences userBean;
    private String token;
    /**
     * Built once in initData and reused by every query; queryBanks depends on initData having run
     * first.
     */
    private Dialog progressDialog;

    @BindView(R.id.linear_add_banks)
    LinearLayout linear_add_banks;
    @BindView(R.id.tv_benren) TextView tv_benren;//"本人"下面的Layout的标题
    @BindView(R.id.tv_feibenren) TextView tv_feibenren;//“非本人”下面的Layout的标题
    @BindView(R.id.lv_my) ListView lv_my;//本人的卡列表
    @BindView(R.id.lv_unmy) ListView lv_unmy;//非本人的卡列表

    private MaintainBindsBanks.BanksAdapter myBanksAdapter;//本人的卡的适配器
    private MaintainBindsBanks.BanksAdapter unmyBanksAdapter;//非本人的卡的适配器

    /**
     * An empty value means management mode, and "tyj" or "hdcbrowser" (any case) means
     * pick-and-return mode; with any other value, tapping a card does nothing.
     */
    private String from = "";
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_banks);
        StatusBarHelper.instance.applyTransparentStatusBar(MaintainBindsBanks.this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Must follow setContentView so the annotated IDs exist in the inflated layout; the
        // returned unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);
        PageTracker.init(this);

        findViewById(R.id.linear_back).setOnClickListener(view -> onBackClick(view));

        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        tv_center.setText("我的银行卡");
        // Registers for RefreshHasBsBanksBean events handled in onEventMainThread; it is paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this);
        initData();
        // The adapters start with no list, so getCount returns 0 until refreshBankLists supplies
        // one.
        myBanksAdapter = new MaintainBindsBanks.BanksAdapter(this);
        unmyBanksAdapter = new MaintainBindsBanks.BanksAdapter(this);
        lv_my.setAdapter(myBanksAdapter);
        lv_unmy.setAdapter(unmyBanksAdapter);
        lv_my.setOnItemClickListener((adapterView, view, i, l) -> onMyBankItemClick(adapterView,
                view, i, l));
        lv_unmy.setOnItemClickListener((adapterView, view, i, l) -> onUnmyBankItemClick
                (adapterView, view, i, l));
    }


    private void onBackClick(View view) {
        finish();
    }


    /**
     * The position indexes the adapter's current list, which refreshBankLists replaces on each
     * refresh.
     */
    private void onMyBankItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (myBanksAdapter != null) {
            BsBanksBean bean = myBanksAdapter.getBanks().get(i);
            onBankSelected(bean);
        }
    }

    private void onUnmyBankItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (unmyBanksAdapter != null) {
            BsBanksBean bean = unmyBanksAdapter.getBanks().get(i);
            onBankSelected(bean);
        }
    }

    /**
     * A null bean is ignored. Otherwise the "from" mode chooses between opening the management
     * screen and returning the card to the caller.
     */
    private void onBankSelected(BsBanksBean bean) {
        if (bean != null) {
            String bankNo = bean.getBankNo();
            if (TextUtils.isEmpty(from)) {//管理卡
                // Management mode passes the whole bean as the "banks" extra and leaves this
                // screen open underneath.
                Intent intent = new Intent(MaintainBindsBanks.this, UnBindsBanksActivity.class);
                intent.putExtra("banks", bean);
                startActivity(intent);
            } else if ("tyj".equalsIgnoreCase(from) || "hdcbrowser".equalsIgnoreCase(from)) {//选择银行卡返回
                // The intent is used only as result data: it is handed to setResult, not started,
                // so its target class is not launched from here.
                Intent intent = new Intent(MaintainBindsBanks.this, TuiYaJinActivity.class);
                intent.putExtra("BankAcctName", bean.getUserName());//用户名/客户名称
                intent.putExtra("BankName", bean.getBankRname());//银行名称
                intent.putExtra("BranchName", bean.getBranchName());//分行名称
                intent.putExtra("BankAcctId", bean.getBankNo());//卡号
                intent.putExtra("BankPhone", bean.getBankPhone());//手机号
                intent.putExtra("BankIdCard", bean.getBankIdCard());//身份证号
                intent.putExtra("SysNo", bean.getSysNo());//卡号ID
                // Only the last four characters are returned when the number is longer than five.
                // For example, "1234567890" gives "7890", while "12345" is returned whole.
                intent.putExtra("cardId", bankNo.length() > 5 ? bankNo.substring(bankNo.length() -
                        4) : bankNo);

                // The result goes to whatever activity started this one for a result, and the
                // screen closes at once.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    //初始化用户数据
    private void initData() {
        userInfo = new AppPreferences(this);
        userBean = new AppPreferences(this, userInfo.getPhoneNum());
        // The token is read once here and later signs every query made while this activity lives.
        token = userBean.getLogonBean().getToken();
        if (getIntent() != null) {
            // Without the extra, from keeps its empty default, which means management mode.
            if (getIntent().hasExtra("from")) {
                from = getIntent().getStringExtra("from");
            }
        }
        progressDialog = DialogUtil.createLoadingDialog(this, "正在查询数据，请稍后...", true);
    }

    //查询银行卡的接口
    private String queryUrl = ApiUrls.getBaseUrl() + "/Wallet/QryAcctInfo";

    //查询银行卡的回调
    private AjaxCallBack queryCallback = new AjaxCallBack() {
        @Override
        public void onSuccess(Object obj) {
            handleResponse((String) obj);
        }

        public void handleResponse(String t) {
            // The dialog is closed here and again in finally, so it closes on every path,
            // including a parse exception.
            DialogUtil.dismissDialog(progressDialog);
            try {
                LogUtil2.print("查询银行卡返回数据-->", t);
                JSONObject json = new JSONObject(t);
                // If the response has no RespCode, the raw body is shown as a toast and nothing is
                // stored.
                if (json.has("RespCode")) {
                    String errCode = json.getString("RespCode");
                    String errMsg = json.getString("ErrMsg");
                    if (HdbErrorCode.SUCCESS.val().equals(errCode)) {
                        // getString throws if any of these four keys is missing; control then
                        // jumps to catch, so nothing is stored and the lists are not refreshed.
                        String cardDetails = json.getString("CardDetails");
                        json.getString("AvaliableAmt");
                        String havePayPwd = json.getString("HavePayPwd");
                        String pwdFre = json.getString("pwdfre");
                        // Only the exact string "1" counts as set; "0", an empty string or any
                        // other value stores false.
                        if ("1".equals(havePayPwd)) {
                            userBean.setHdbPwdSet(true);
                        } else {
                            userBean.setHdbPwdSet(false);
                        }
                        // The string is stored as the integer 1 or 0, again matching only "1".
                        if ("1".equals(pwdFre)) {
                            userBean.setMianmi(1);
                        } else {
                            userBean.setMianmi(0);
                        }
                        // An empty or missing card list stores "[]", so the next refresh hides
                        // both sections.
                        if (!StringUtil.isEmpty(cardDetails)) {
                            JSONArray array = new JSONArray(cardDetails);
                            int length = array.length();
                            if (length == 0) {
                                userBean.setBsBanks("[]");
                            } else {
                                // Each card is rebuilt in BsBanksBean's own JSON form, which
                                // json2BeanLst reads back in refreshBankLists.
                                JSONArray jsonArray = new JSONArray();
                                for (int i = 0; i < length; i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    BsBanksBean bean = new BsBanksBean();
                                    bean.setBankAcctId(jsonObject.getString("BankAcctId"));
                                    bean.setBankCity(jsonObject.getString("BankAreaName"));
                                    bean.setBankCityCode(jsonObject.getString("BankAreaId"));
                                    // BankAcctId fills both the account ID and the card number
                                    // shown and returned elsewhere.
                                    bean.setBankNo(jsonObject.getString("BankAcctId"));
                                    bean.setBankRcode(jsonObject.getString("BankID"));
                                    bean.setBankRname(jsonObject.getString("BankName"));
                                    bean.setUserName(jsonObject.getString("BankAcctName"));
                                    bean.setSysNo(jsonObject.getInt("SysNo"));
                                    // BranchName and BankIdCard are optional and default to an
                                    // empty string; every other key is required, and one missing
                                    // key aborts the whole list before anything is stored.
                                    if (jsonObject.has("BranchName")) {
                                        bean.setBranchName(jsonObject.getString("BranchName"));
                                    } else {
                                        bean.setBranchName("");
                                    }
                                    bean.setBankPhone(jsonObject.getString("BankPhone"));
                                    // 是否是本人
                                    bean.setIsMy(jsonObject.getString("IsMy"));
                                    if (jsonObject.has("BankIdCard")) {
                                        bean.setBankIdCard(jsonObject.getString("BankIdCard"));
                                    } else {
                                        bean.setBankIdCard("");
                                    }
                                    jsonArray.put(BsBanksBean.parse2json(bean));
                                }
                                userBean.setBsBanks(jsonArray.toString());
                            }
                        } else {
                            userBean.setBsBanks("[]");
                        }
                        // Lists are redrawn only on the success path, from the JSON just saved.
                        refreshBankLists();
                    } else {
                        ToastUtil.show("账户信息查询失败【" + errCode + ":" + errMsg +
                                "】");
                    }
                } else {
                    ToastUtil.show(t);
                }
            } catch (Exception e) {
                // Parse errors are only printed; the user sees no message, and the previously
                // stored cards stay in place.
                e.printStackTrace();
            } finally {
                DialogUtil.dismissDialog(progressDialog);
            }
        }

        @Override
        public void onFailure(Throwable t, String strMsg) {
            // Network or HTTP failure shows a generic server-error message and leaves the stored
            // cards unchanged.
            ToastUtil.showRes(R.string.server_error);
            DialogUtil.dismissDialog(progressDialog);
        }
    };


    //查询银行卡的方法
    public void queryBanks() {
        // The dialog is shown before the request and closed by one of the callback paths or by the
        // catch below.
        progressDialog.show();
        try {
            AjaxParams ajaxParams = RequestParamsFactory.createAjaxParams();
            // The request is signed with the MD5 of the token followed by
            // ApiUrls.decryptedSetting, sent as SignData together with the factory's default
            // parameters.
            String sign = CryptoUtil.md5(token + ApiUrls.decryptedSetting);
            ajaxParams.put("SignData", sign);
            FinalHttp finalHttp = new FinalHttp();
            // The post is asynchronous, so this method returns before any response arrives.
            finalHttp.post(queryUrl, ajaxParams, queryCallback);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showRes(R.string.data_error);
            DialogUtil.dismissDialog(progressDialog);
        }
    }

    /**
     * Reads only the stored JSON and never the network, so it shows whatever the last successful
     * query saved.
     */
    public void refreshBankLists() {
        String strBanks = userBean.getBsBanks();
        List<BsBanksBean> have = new ArrayList<>();
        List<BsBanksBean> unhave = new ArrayList<>();
        List<BsBanksBean> beans = BsBanksBean.json2BeanLst(strBanks);
        BsBanksBean bean;
        // Null beans are skipped. For example, cards with IsMy "1", "0" and "2" put one card in
        // each list and show the third in neither.
        for (int i = 0, n = beans.size(); i < n; i++) {
            bean = beans.get(i);
            if (bean != null) {
                String isMy = bean.getIsMy();
                if ("0".equals(isMy)) {
                    unhave.add(bean);
                } else if ("1".equals(isMy)) {
                    have.add(bean);
                }
            }
        }
        // Each section's title and list are hidden together when that section has no cards, and
        // shown together otherwise.
        if (have.size() == 0) {
            tv_benren.setVisibility(View.GONE);
            lv_my.setVisibility(View.GONE);
        } else {
            tv_benren.setVisibility(View.VISIBLE);
            lv_my.setVisibility(View.VISIBLE);
            // The adapter receives a new list and is notified, so its ListView redraws from the
            // new data.
            if (myBanksAdapter != null) {
                myBanksAdapter.setBanks(have);
                myBanksAdapter.notifyDataSetChanged();
            }
        }
        if (unhave.size() == 0) {
            tv_feibenren.setVisibility(View.GONE);
            lv_unmy.setVisibility(View.GONE);
        } else {
            tv_feibenren.setVisibility(View.VISIBLE);
            lv_unmy.setVisibility(View.VISIBLE);
            if (unmyBanksAdapter != null) {
                unmyBanksAdapter.setBanks(unhave);
                unmyBanksAdapter.notifyDataSetChanged();
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Redraws from stored data whatever the request or result code; the onResume that follows
        // also sends a fresh query.
        refreshBankLists();
    }

    /**
     * Opens the add-card screen for a result with request code 1. It passes type "2" and the
     * current mode, so the next screen can tell which flow it is in.
     */
    @OnClick(R.id.linear_add_banks)
    public void onClick() {
        Intent re = new Intent();
        re.putExtra("type", "2");
        re.putExtra("from", from);
        re.setClass(MaintainBindsBanks.this, BindsBanksActivity.class);
        startActivityForResult(re, 1);
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name; events whose
     * isRefresh is false are ignored.
     */
    public void onEventMainThread(RefreshHasBsBanksBean event) {
        if (event.isRefresh()) {
            refreshBankLists();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd("MaintainBindsBanks");
        PageTracker.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();

        PageTracker.onPageStart("MaintainBindsBanks");
        PageTracker.onResume(this);
        // Querying in onResume means the cards are fetched again every time the screen returns to
        // the foreground, not only on first open.
        queryBanks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a failure in onCreate before bind returned.
        if(unbinder!=null){
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
        // Removes this activity from the shared activity stack it joined in onCreate.
        ActivityStack.getInstance().finishActivity(this);
    }

    //自定义的银行卡的适配器
    public class BanksAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<BsBanksBean> banks;

        public BanksAdapter(@NonNull Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Stores the caller's list as is; refreshBankLists passes a fresh list on each call.
         */
        public void setBanks(@NonNull List<BsBanksBean> banks) {
            this.banks = banks;
        }

        public List<BsBanksBean> getBanks() {
            return banks;
        }

        @Override
        public int getCount() {
            // Reports zero rows until a list has been set, so an empty ListView is safe.
            return banks != null ? banks.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return banks != null ? banks.get(position) : "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when given. The holder stored in the view's tag avoids repeating the
         * findViewById lookups.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = null;
            BanksViewHolder holder = null;
            if (convertView == null) {
                holder = new BanksViewHolder();
                // Inflated with a null parent, so the layout params are set by hand further down.
                itemView = inflater.inflate(R.layout.select_banks_item, null);
                holder.nameTv = (TextView) itemView.findViewById(R.id.tv_banksName);
                holder.rightTv = (TextView) itemView.findViewById(R.id.tv_subBksRight);
                holder.noTv = (TextView) itemView.findViewById(R.id.tv_subsBksNo);
                holder.selectIv = (ImageView) itemView.findViewById(R.id.img_isSelBks);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (BanksViewHolder) itemView.getTag();
            }

            BsBanksBean bean = banks.get(position);
            holder.nameTv.setText(bean.getUserName());
            holder.rightTv.setText(bean.getBankRname());
            String bankNo = banks.get(position).getBankNo();
            // Longer numbers show the first four and last four characters; for example,
            // "6222021234567890" becomes "6222****7890". Numbers of five characters or fewer are
            // shown in full.
            if (bankNo.length() > 5) {
                holder.noTv.setText(bankNo.substring(0, 4) + "****" + bankNo.substring(bankNo
                        .length() - 4));
            } else {
                holder.noTv.setText(bankNo);
            }
            // Every row shows the same arrow icon, made visible on each call because rows are
            // reused.
            holder.selectIv.setImageDrawable(getResources().getDrawable(R.mipmap.jiantou));
            holder.selectIv.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Row width follows the list and height wraps the content, matching the params of a
            // parent-inflated row.
            itemView.setLayoutParams(layoutParams);
            itemView.setBackgroundResource(R.drawable.selector_card_bg);

            return itemView;
        }

        /**
         * Caches the four child views of a row so a reused row skips the lookups.
         */
        class BanksViewHolder {
            TextView nameTv;
            TextView rightTv;
            TextView noTv;
            ImageView selectIv;
        }
    }
}
