/*
 * About screen that shows the app version and description, checks the server for a newer build,
 * offers to download it, and opens the privacy policy page. onCreate binds views, registers the
 * activity in ActivityStack and labels the upgrade button from a previously stored newer version
 * code. A tap on the upgrade button shows a loading dialog and posts the installed version code to
 * the version-check endpoint. A newer server version is saved, announced by broadcast and shown in
 * an update dialog whose confirm button starts a DownloadInstaller. Every other outcome ends in
 * the same "already latest" toast.
 */
package com.beldalin.gps.person;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.battery.BatteryWhitelistHelper;
import com.beldalin.gps.view.AlignTextView;
import com.ycyhe6gps.gps.R;
import com.zenglb.downloadinstaller.DownloadInstaller;
import com.zenglb.downloadinstaller.DownloadProgressCallBack;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class E6ActivityAbout extends AppCompatActivity {
    private Context activity;
    private Unbinder unbinder;
    private Dialog loadingDialog;
    private AlertDialog updateDialog;
    private AppPreferences settings;

    @BindView(R.id.linear_back)
    LinearLayout linear_back;
    @BindView(R.id.tv_center)
    TextView tv_center;
    @BindView(R.id.tv_activity_about_logo)
    TextView tvVersion;
    @BindView(R.id.tv_activity_about)
    AlignTextView tvText;
    @BindView(R.id.btn_comfirm)
    Button btnUpgrade;
    @BindView(R.id.redpoint)
    View redpoint;
    @BindView(R.id.about_bottom_tv)
    TextView about_bottom_tv;
    @BindView(R.id.btn_privacy_policy)
    Button btn_privacy_policy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        settings = new AppPreferences(activity);

        final LayoutInflater inflater = LayoutInflater.from(this);
        final View activityView = inflater.inflate(R.layout.e6_activity_about, null);
        setContentView(activityView);
        StatusBarHelper.instance.applyTransparentStatusBar(this,this.findViewById(R.id.title_activity_about), true, this.getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);
        com.analytics.agent.PageTracker.init(this);


        tv_center.setText(R.string.str_person_about);
        tvText.setText(R.string.about_text);
        about_bottom_tv.setVisibility(View.VISIBLE);
        tvVersion.setText("版本V" + AppUtils.getVersionName(activity));
        // The stored code is written by checkVersion when the server reports a newer build. For
        // example, stored 12 and installed 10 shows "有新版本" and the red dot; stored 10 or lower
        // shows the normal label and hides the dot.
        if (settings.getNewVersionCode() > AppUtils.getVersionCode()) {
            btnUpgrade.setText("有新版本");
            redpoint.setVisibility(View.VISIBLE);
        } else {
            btnUpgrade.setText(getResources().getString(R.string.str_person_upgrade));
            redpoint.setVisibility(View.GONE);
        }

        // Created once and reused for every check; it is closed either by showUpdateDialog or by
        // showLatestToast on the failure path.
        loadingDialog = DialogUtil.createLoadingDialog(this, "正在检测版本...", true);
    }

    //检测新版本
    public void onCheckUpdate(View view) {
        // Reached from onClick when the upgrade button is tapped; the dialog must be shown before
        // the request because both result paths close it.
        loadingDialog.show();
        checkVersion();
    }

    //检测新版本
    private void checkVersion() {
        AjaxParams params = new AjaxParams();
        // Held in a final local so the callback can compare the server version against the code
        // that was sent.
        final int currentVersion = AppUtils.getVersionCode();
        params.put("cVersion", String.valueOf(currentVersion));
        FinalHttp fh = new FinalHttp();
        fh.post(ApiUrls.CHECK_VERSION_URL, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                // The response arrives as an Object, and it is cast to String before parsing.
                handleSuccess((String) t);
            }

            public void handleSuccess(String t) {
                super.onSuccess(t);
                Log.e("DEVTAG", "updateHdcUrl onSuccess S:" + t);
                try {
                    JSONObject json;
                    json = JSONObject.parseObject(t);
                    // Only stat "1" carries version data; any other stat passes the server's msg
                    // to onFailure, which still shows the "latest version" toast.
                    if ("1".equals(json.getString("stat"))) {
                        String versionCode = json.getString("sVersion");
                        Log.e("DEVTAG", "updateHdcUrl onSuccess sVersion:" + versionCode);
                        String fPath = json.getString("fPath");
                        JSONArray remarks = json.getJSONArray("remarks");
                        // Release notes are joined with a newline after each non-empty remark and
                        // empty remarks are skipped, so ["a", "", "b"] becomes "a\nb\n".
                        StringBuilder str = new StringBuilder();
                        if (remarks != null && remarks.size() > 0) {
                            for (int i = 0; i < remarks.size(); i++) {
                                JSONObject jsonObject = remarks.getJSONObject(i);
                                String remark = jsonObject.getString("remark");
                                if (!TextUtils.isEmpty(remark)) {
                                    str.append(remark);
                                    str.append("\n");
                                }
                            }
                        }

                        if (TextUtils.isEmpty(versionCode)) {
                            return;
                        }
                        // A non-numeric sVersion makes parseInt throw, and the catch below routes
                        // that to onFailure. For example, server 15 with installed 14 stores 15,
                        // broadcasts and shows the dialog, while 14 or lower goes to onFailure.
                        if (Integer.parseInt(versionCode) > currentVersion) {
                            settings.setNewVersionCode(Integer.parseInt(versionCode));
                            sendBroadcast(new Intent("com.beldalin.gps.ACTION_HAS_NEW_VERSION"));
                            // forcible is always "0" here, and the dialog is built through
                            // runOnUiThread.
                            runOnUiThread(() -> showUpdate(fPath, str, "0"));
                        } else {
                            onFailure(new Exception(), "versionCode is newer");
                        }
                    } else {
                        onFailure(null, json.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a JSON parse error or a bad number, ends the same
                    // way as a server-side failure.
                    onFailure(e, e.toString());
                }
            }

            private void showUpdate(String fPath, StringBuilder str, String forcible) {
                showUpdateDialog(fPath, str.toString(), forcible);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Log.e("DEVTAG", "updateHdcUrl onFailure strMsg:" + strMsg);
                // Every failure reason, including a network error, a server message or no newer
                // version, shows the same "already latest" toast after closing the loading dialog.
                runOnUiThread(() -> showLatestToast());
            }

            private void showLatestToast() {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                Toast.makeText(E6ActivityAbout.this, "当前已是最新版本！", Toast.LENGTH_LONG).show();
            }
        });
    }

    //提示更新
    private void showUpdateDialog(final String apkUrl, String content, final String forcible) {
        // The loading dialog is closed first, so it closes even when the null-URL check below
        // returns without showing anything.
        DialogUtil.dismissDialog(loadingDialog);
        if (apkUrl == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            content = "又有更新咯！";
        }

        // The AlertDialog is built once and reused, but a fresh content view is inflated and
        // attached on each call, so the buttons and text below always belong to the current view.
        if (updateDialog == null) {
            updateDialog = new android.app.AlertDialog.Builder(E6ActivityAbout.this).create();
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.hdcdialog, null);
        updateDialog.setView(contentView);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();

        Button btn_submit = contentView.findViewById(R.id.btn_submit);
        Button btn_cancle = contentView.findViewById(R.id.btn_cancle);
        btn_submit.setText("马上更新");
        btn_cancle.setText("稍后");

        TextView tv_header = contentView.findViewById(R.id.tv_header);
        TextView tv_content = contentView.findViewById(R.id.tv_content);
        tv_header.setText("更新说明");
        tv_content.setText(content);

        btn_submit.setOnClickListener((view) -> onUpdateConfirm(apkUrl, forcible, view));
        btn_cancle.setOnClickListener((view) -> onLaterClick(view));

        // Points the privacy button at the same onClick handler that the view binding attaches.
        btn_privacy_policy.setOnClickListener(this::onClick);
    }

    /**
     * Closes the update dialog before starting the download, so the user cannot confirm twice from
     * the same dialog.
     */
    private void onUpdateConfirm(String apkUrl, String forcible, View view) {
        if (updateDialog != null) {
            updateDialog.cancel();
        }
        downloadApk(apkUrl, forcible);
    }

    private void onLaterClick(View view) {
        if (updateDialog != null) {
            updateDialog.cancel();
        }
    }

    /**
     * The progress callbacks do nothing, and the toast appears as soon as the download starts, not
     * when it finishes.
     */
    private void downloadApk(String fPath, String forcible) {
        new DownloadInstaller(this, fPath, new DownloadProgressCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(Exception error) {
            }
        }).start();
        Toast.makeText(this, getResources().getString(R.string.hdc_7), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing started in onResume, so the analytics page start and end calls stay
        // paired.
        com.analytics.agent.PageTracker.onPageEnd("E6ActivityAbout");
        com.analytics.agent.PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.analytics.agent.PageTracker.onPageStart("E6ActivityAbout");
        com.analytics.agent.PageTracker.onResume(this);
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Removes the entry that onCreate added to ActivityStack.
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * The binding class routes all three views here through debouncing listeners, so this switch
     * decides what each tap does.
     */
    @OnClick({R.id.linear_back, R.id.btn_comfirm,R.id.btn_privacy_policy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                onClickBack(view);
                break;
            case R.id.btn_comfirm:
                onCheckUpdate(view);
                break;
            case R.id.btn_privacy_policy:
                // The policy page address is the API base URL plus a fixed path, opened in a web
                // page with "隐私政策" as its title.
                String privacyPolicyUrl = ApiUrls.getBaseUrl() + "/PrivacyAgreement.html";
                Log.e("DEVTAG",privacyPolicyUrl+"隐私政策");
                BatteryWhitelistHelper.openWebPage(E6ActivityAbout.this,privacyPolicyUrl,"隐私政策");
                break;
            default:
                break;
        }
    }
}
