/*
 * Lists the branches of one bank in one city and returns the branch the user taps to the caller.
 * initViews reads bankName and cityName from the intent and calls queryBranches. queryBranches
 * posts these names, with device, phone, token, version and a digest signature, to
 * QryBranchNameInfo while a loading dialog is shown. The success callback parses BranchList into
 * branchNames, gives it to BranchAdapter and switches between the list and the no-data text; a
 * failure shows a network toast. Tapping a row sets RESULT_OK with the name under "branchname" and
 * finishes.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.digest.DigestUtil;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.HdbErrorCode;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LogUtil2;
import com.beldalin.gps.util.StatusBarHelper;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseBranchBankListActivity extends AppCompatActivity {

    private final String tag = "ChooseBranchBankListActivity";

    @BindView(R.id.tv_title)
    TextView tv_tag;
    @BindView(R.id.no_data_tv)
    TextView no_data_tv;

    private AppPreferences session;
    private AppPreferences tokenSession;
    private Unbinder unbinder;
    private Dialog loadingDialog;
    private String bankName;
    private String cityName;

    /**
     * Built from the base URL when the activity instance is constructed.
     */
    private final String queryUrl = ApiUrls.getBaseUrl() + "/Wallet/QryBranchNameInfo";

    @BindView(R.id.choosebranch_list)
    ListView choosebranch_list;


    /**
     * Only ever appended to; queryBranches runs once, from initViews, so each name appears as
     * often as it does in the reply.
     */
    private ArrayList<String> branchNames = new ArrayList<>();
    private ChooseBranchBankListActivity.BranchAdapter adapter;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind sets the bound views to null, which the response callback checks for when a reply
        // arrives late.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_choose_branchbank, null);
        setContentView(contentView);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        bankName = getIntent().getStringExtra("bankName");
        cityName = getIntent().getStringExtra("cityName");
        tv_tag.setText("选择开户支行");
        session = new AppPreferences(this);
        // Must be created after session, because this store is keyed by the phone number that
        // session supplies.
        tokenSession = new AppPreferences(this, session.getPhoneNum());
        // Must exist before queryBranches, which shows it and whose callbacks dismiss it.
        loadingDialog = DialogUtil.createLoadingDialog(this, "正在加载数据，请稍后...", true);
        queryBranches();

    }

    private void queryBranches() {
        try {
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("m", AppUtils.deviceId);
            ajaxParams.put("p", session.getPhoneNum());
            ajaxParams.put("tk", tokenSession.getLogonBean().getToken());
            ajaxParams.put("vc", String.valueOf(AppUtils.getVersionCode()));
            ajaxParams.put("apptp", session.getSessionFlag() + "");
            ajaxParams.put("BankName", bankName);
            ajaxParams.put("AreaName", cityName);
            // The signature input is the token, bank name, city name and ApiUrls.decryptedSetting,
            // joined in that order and passed through DigestUtil.digest. Changing the order or any
            // of these values changes the SignData that is sent.
            StringBuffer sb = new StringBuffer();
            String token = tokenSession.getLogonBean().getToken();
            sb.append(token);
            sb.append(bankName);
            sb.append(cityName);
            sb.append(ApiUrls.decryptedSetting);
            String signData = DigestUtil.digest(sb.toString());
            ajaxParams.put("SignData", signData);
            loadingDialog.show();
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post(queryUrl, ajaxParams, new AjaxCallBack() {
                @Override
                public void onSuccess(Object o) {
                    parseBranchList((String) o);
                }

                public void parseBranchList(String data){
                    DialogUtil.dismissDialog(loadingDialog);
                    // If the activity has been destroyed and unbound, these fields are null, and
                    // the method returns before touching any view.
                    if (choosebranch_list == null || no_data_tv == null) {
                        return;
                    }
                    LogUtil2.log("data:" , data);
                    try {
                        JSONObject jsonObjects = new JSONObject(data);
                        // A RespCode other than success, or a missing BranchList, leaves the views
                        // unchanged apart from the loading dialog being gone.
                        if (jsonObjects.has("RespCode") && HdbErrorCode.SUCCESS.val().equals(jsonObjects.getString("RespCode"))) {
                            if (jsonObjects.has("BranchList")) {
                                String branchList = jsonObjects.getString("BranchList");
                                // An empty BranchList string and an empty array both show the
                                // no-data text in place of the list.
                                if (!"".equals(branchList)) {
                                    JSONArray branchArray = new JSONArray(branchList);
                                    if (branchArray.length() > 0) {
                                        no_data_tv.setVisibility(View.GONE);
                                        choosebranch_list.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < branchArray.length(); i++) {
                                            JSONObject branchesJson = branchArray.getJSONObject(i);
                                            // A branch with no BranchName still gets a row with
                                            // empty text, so list positions match array indexes.
                                            String branchName = "";
                                            if (branchesJson.has("BranchName")) {
                                                branchName = branchesJson.getString("BranchName");
                                            }
                                            branchNames.add(branchName);
                                        }
                                        adapter = new ChooseBranchBankListActivity.BranchAdapter(ChooseBranchBankListActivity.this, branchNames);
                                        choosebranch_list.setAdapter(adapter);
                                    } else {
                                        no_data_tv.setVisibility(View.VISIBLE);
                                        choosebranch_list.setVisibility(View.GONE);
                                    }
                                } else {
                                    no_data_tv.setVisibility(View.VISIBLE);
                                    choosebranch_list.setVisibility(View.GONE);
                                }
                            }
                        }


                    } catch (JSONException e) {
                        // A malformed reply is only printed. No adapter is set, so no branch rows
                        // appear.
                        DialogUtil.dismissDialog(loadingDialog);
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Throwable t, String strMsg) {
                    DialogUtil.dismissDialog(loadingDialog);
                    Toast.makeText(ChooseBranchBankListActivity.this, getResources().getString(R.string.network_anomalies), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Exceptions from building or sending the request are only printed; no error is shown
            // on screen.
            e.printStackTrace();
        }
    }


    public void back(View v) {
        onBackPressed();
    }

    class BranchAdapter extends BaseAdapter {

        private Activity activity;
        private List<String> branches;

        public BranchAdapter(Activity c, List<String> branches) {
            this.activity = c;
            this.branches = branches;
        }

        public int getCount() {
            return branches.size();
        }

        public Object getItem(int position) {
            return branches.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the holder pattern: a recycled row keeps its TextView in the view tag, so
         * findViewById runs only when a row is first inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ChooseBranchBankListActivity.BranchAdapter.BranchViewHolder holder;
            String branchName = branches.get(position);
            if (view == null) {
                LayoutInflater inflater = activity.getLayoutInflater();
                view = inflater.inflate(R.layout.activity_choosebranch_listitem, null);
                holder = new ChooseBranchBankListActivity.BranchAdapter.BranchViewHolder();
                holder.contentTv = (TextView) view.findViewById(R.id.content_tv);
                view.setTag(holder);
            } else {
                holder = (BranchViewHolder) view.getTag();
            }
            holder.contentTv.setText(branchName);
            // The listener is set again on every call, so a recycled row returns the name for its
            // current position; for example, position 2 returns branches.get(2). setResult and
            // finish act on the enclosing activity.
            holder.contentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent data = new Intent();
                    data.putExtra("branchname", branchName);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });

            return view;
        }


        public class BranchViewHolder {
            TextView contentTv;
        }
    }
    @OnClick({R.id.lay_back})
    public void onClick() {

    }



}
