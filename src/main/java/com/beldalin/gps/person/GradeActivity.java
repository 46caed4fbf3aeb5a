/*
 * Shows either a grade explanation or the user's own grade, chosen by the "tp" extra. In the
 * own-grade mode it first fills the icon, current value, next grade and upgrade value from the
 * stored logon data. It then posts to GetPersonaldata, showing a loading dialog, and overwrites
 * the same views from the reply. A session-status reply opens a session dialog instead of updating
 * the views.
 */
package com.beldalin.gps.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ycyhe6gps.gps.R;

public class GradeActivity extends AppCompatActivity {
    @BindView(R.id.relative_back) RelativeLayout relative_back;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.img_grade) ImageView img_grade;
    @BindView(R.id.tv_current_value) TextView tv_current_value;
    @BindView(R.id.tv_next_grade) TextView tv_next_grade;
    @BindView(R.id.tv_upgrade_value) TextView tv_upgrade_value;
    @BindView(R.id.linear_grade_info) LinearLayout linear_grade_info;
    @BindView(R.id.tv_great_grade) TextView tv_great_grade;
    @BindView(R.id.linear_my_grade) LinearLayout linear_my_grade;

    private Activity activity;
    private AppPreferences helper;
    private AppPreferences userHelper;
    private Dialog loadingDialog;
    private Unbinder unbinder;

    /**
     * Type 2 opens the explanation mode; any other value opens the user's own grade.
     */
    public static void start(Context context,int type){
        Intent intent = new Intent(context,GradeActivity.class);
        intent.putExtra("tp",type);//2：等级说明，其他：我的等级
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_my_grade, null));
        StatusBarHelper.instance.applyTransparentStatusBar(
                this,
                findViewById(R.id.relative_top),
                true,
                getSupportActionBar()
        );
        unbinder = ButterKnife.bind(this);

        activity = this;
        ActivityStack.getInstance().addActivity(this);
        helper = new AppPreferences(activity);
        // A second preference store, built with the phone number read from the first one. The
        // logon data and audit status used below come from it.
        userHelper = new AppPreferences(activity, helper.getPhoneNum());
        loadingDialog = DialogUtil.createLoadingDialog(activity, "请稍后...", false);
        // A missing extra defaults to 2, so launching without start() gives the explanation mode.
        int type = getIntent().getIntExtra("tp",2);
        if (type == 2){
            linear_my_grade.setVisibility(View.GONE);
            tv_title.setText("等级说明");
        }else {
            linear_my_grade.setVisibility(View.VISIBLE);
            tv_title.setText("我的等级");
            LogonBean bean = userHelper.getLogonBean();
            // Cached values are shown first, so the screen is filled before the network reply
            // arrives. An empty gid skips this block and leaves the layout's default views.
            if (!StringUtil.isEmpty(bean.getGid())){
                int gid = Integer.parseInt(bean.getGid());
                int defaultResId = getGradeIcon(gid);
                img_grade.setImageResource(defaultResId);
                // The icon is set in every case. A gid of 0 to 9 shows progress toward the next
                // grade, 10 shows the top-grade text instead, and any other number changes
                // neither. For example, gid 0 gets no_grade with progress shown, and gid 10 gets
                // grade_tongshuai with progress hidden.
                if (gid >= 0 && gid < 10){
                    linear_grade_info.setVisibility(View.VISIBLE);
                    tv_great_grade.setVisibility(View.GONE);
                    tv_current_value.setText(bean.getGradeValue());
                    tv_next_grade.setText(bean.getNextGrade());
                    tv_upgrade_value.setText(bean.getUpgradeValue());
                }else if (gid == 10){
                    linear_grade_info.setVisibility(View.GONE);
                    tv_great_grade.setVisibility(View.VISIBLE);
                }
            }
            // Runs whether or not a cached grade was shown.
            loadGrade();
        }

        relative_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removed from the stack before the base class teardown; the view fields are cleared
        // afterwards.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    //加载初始化信息
    private void loadGrade() {
        // The isShowing check avoids showing the dialog twice if an earlier request left it open.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        RequestParams params = RequestParamsFactory.createRequestParams(activity);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.getAppV3Url() + "/GetPersonaldata", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                DialogUtil.dismissDialog(loadingDialog);
                try {
                    JSONObject object = JSONObject.parseObject(responseInfo.result);
                    // "s" is compared as a string. "1" means success with the data under "da". "2"
                    // opens the session dialog with the stored audit status. Anything else shows
                    // the server's "m" as a toast.
                    if ("1".equals(object.getString("s"))) {
                        JSONObject object1 = object.getJSONObject("da");
                        if (!StringUtil.isEmpty(object1.getString("grdid"))){
                            // Uses the same ranges as onCreate. A non-numeric grdid or a malformed
                            // reply throws inside the try and shows server_error instead.
                            int gid = Integer.parseInt(object1.getString("grdid"));
                            int defaultResId = getGradeIcon(gid);
                            img_grade.setImageResource(defaultResId);
                            if (gid >= 0 && gid < 10){
                                linear_grade_info.setVisibility(View.VISIBLE);
                                tv_great_grade.setVisibility(View.GONE);
                                tv_current_value.setText(object1.getString("totexpce"));
                                tv_next_grade.setText(object1.getString("nggrdna"));
                                tv_upgrade_value.setText(object1.getString("ngexpce"));
                            }else if (gid == 10){
                                linear_grade_info.setVisibility(View.GONE);
                                tv_great_grade.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if ("2".equals(object.getString("s"))) {
                        SessionDialogHelper.getInstance().showSessionDialog(activity, userHelper.getLogonBean().getAuditStatus());
                    } else {
                        ToastUtil.showToast(object.getString("m"));
                    }
                } catch (Exception ex) {
                    ToastUtil.showToast(R.string.server_error);
                } finally {
                    // Runs on every outcome of the reply handling, including the catch path.
                    DialogUtil.dismissDialog(loadingDialog);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToast(R.string.server_error);
                DialogUtil.dismissDialog(loadingDialog);
            }
        });
    }

    //等级图标
    private int getGradeIcon(int gid){
        // Values 1 to 10 each map to their own icon; 0, negative numbers and anything above 10
        // fall through to no_grade.
        switch (gid) {
            case 1:
                return R.mipmap.grade_soldier;
            case 2:
                return R.mipmap.grade_banzhang;
            case 3:
                return R.mipmap.grade_lianzhang;
            case 4:
                return R.mipmap.grade_yinzhang;
            case 5:
                return R.mipmap.grade_tuanzhang;
            case 6:
                return R.mipmap.grade_lvzhang;
            case 7:
                return R.mipmap.grade_shizhang;
            case 8:
                return R.mipmap.grade_junzhang;
            case 9:
                return R.mipmap.grade_siling;
            case 10:
                return R.mipmap.grade_tongshuai;
            default:
                return R.mipmap.no_grade;
        }
    }
}
