/*
 * Shows a grid of tools made of two local entries plus the ones the server lists. The grid is
 * filled first from a cached copy of the server list, then from a fresh request. loadTools
 * rebuilds the shared tools list and stores the server part in ConfigPreferences, which onCreate
 * reads on the next start. A tap opens AttenCorpActivity for one local entry. Any other tool opens
 * a page in HdcBrowserActivity with the login token, version code, phone number and device id
 * appended. The "违章查询" tool first requires a registered name and an audit status of "1".
 */
package com.beldalin.gps.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.application.ConfigPreferences;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.ToolsBean;
import com.beldalin.gps.dialog.PromptDialog;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.motocade.AttenCorpActivity;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.ItemListAdapter;
import com.beldalin.gps.util.LogUtil2;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ViewHolder;
import com.lidroid.xutils.BitmapUtils;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ToolsActivity extends AppCompatActivity {

    @BindView(R.id.ll_back)
    LinearLayout ll_back;// 返回

    @BindView(R.id.gridview)
    GridView gridview;

    private Activity activity;

    /**
     * Built in onCreate from the phone number that defaultUserManager holds. Its getLogonBean
     * supplies the token, registered name and audit status that the tool taps use.
     */
    private AppPreferences userManager;
    private AppPreferences defaultUserManager;

    private List<ToolsBean> tools;

    private ToolsAdapter toolsAdapter;

    private Unbinder unbinder;

    /**
     * Shown only when there is no cached list.
     */
    private Dialog loadingDialog;

    private final String toolsUrl = ApiUrls.getBaseUrl() + "/AppV48/GetToolsCollection";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate. The null check covers a destroy that
        // happens before bind ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Must run after setContentView so that ll_back and gridview exist when they are bound.
        unbinder = ButterKnife.bind(this);
        activity = this;
        defaultUserManager = new AppPreferences(this);
        userManager = new AppPreferences(this, defaultUserManager.getPhoneNum());
        ll_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingDialog = DialogUtil.createLoadingDialog(activity, "加载中，请稍候...", true);
        tools = new ArrayList<>();
        toolsAdapter = new ToolsAdapter(this, tools, R.layout.activity_tools_item);
        gridview.setAdapter(toolsAdapter);
        // The cache holds only the raw server array saved by loadTools, so this first list lacks
        // the two local entries until the network response rebuilds it.
        String cachedTools = ConfigPreferences.getInstance().getSmallTools();
        if (!TextUtils.isEmpty(cachedTools)) {
            tools.clear();
            List<ToolsBean> temp = JSON.parseArray(cachedTools, ToolsBean.class);
            tools.addAll(temp);
            toolsAdapter.notifyDataSetChanged();
        } else {
            loadingDialog.show();
        }
        // The request runs even when the cache has already filled the grid, so both the screen and
        // the cache get refreshed.
        loadTools();
    }


    /**
     * Posts the standard request parameters to toolsUrl. The response rewrites the tools list in
     * place, so the adapter that wraps that same list only needs a notify.
     */
    private void loadTools() {
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        FinalHttp fh = new FinalHttp();
        fh.post(toolsUrl, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // On failure the dialog closes and the grid keeps whatever it already shows.
                DialogUtil.dismissDialog(loadingDialog);
            }

            public void handleResponse(String content) {
                super.onSuccess(content);
                LogUtil2.log("tools-->>", content);
                DialogUtil.dismissDialog(loadingDialog);
                try {
                    JSONObject jsonObject = JSON.parseObject(content);
                    String s = jsonObject.getString("s");
                    if ("1".equals(s)) {
                        String bizData = jsonObject.getString("da");
                        // The server array is cached before the local entries are added, so the
                        // cache never contains them.
                        ConfigPreferences.getInstance().setSmallTools(bizData);
                        tools.clear();
                        // The two local entries always come first, ahead of the server's tools.
                        // convert and the click handler match their names to give them bundled
                        // icons and their own actions.
                        ToolsBean telRecord = new ToolsBean();
                        telRecord.setToolna("企业通讯录");
                        tools.add(telRecord);
                        ToolsBean repair = new ToolsBean();
                        repair.setToolna("维修报备");
                        tools.add(repair);
                        // If "da" is missing, the list holds only the two local entries, or
                        // parsing throws and the error is logged.
                        List<ToolsBean> tools2 = JSON.parseArray(bizData, ToolsBean.class);
                        tools.addAll(tools2);
                        toolsAdapter.notifyDataSetChanged();
                    } else if ("0".equals(s)) {
                        String msg = jsonObject.getString("m");
                        ToastUtil.show(msg);
                    } else if ("2".equals(s)) {
                        SessionDialogHelper.getInstance().showSessionDialog(activity, "");
                    }
                } catch (Exception e) {
                    // The error is only logged, and the notify then shows whatever the list holds
                    // at the point where parsing stopped.
                    LogUtil2.log("tools-->>", String.valueOf(e));
                    toolsAdapter.notifyDataSetChanged();
                } finally {
                    DialogUtil.dismissDialog(loadingDialog);
                }
            }
        });
    }

    /**
     * Binds each ToolsBean to a grid cell and sets its tap action, choosing both by the tool's
     * name.
     */
    class ToolsAdapter extends ItemListAdapter<ToolsBean> {

        public ToolsAdapter(Context context, List<ToolsBean> list,
                            int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final ToolsBean tool) {
            TextView tv_name = holder.findView(R.id.tv_name);
            ImageView iv_image = holder.findView(R.id.iv_image);
            tv_name.setText(tool.getToolna());
            // The local entries use bundled icons. Every other tool loads its icon URL through
            // xUtils BitmapUtils with memory and disk caching, and shows default_tools while
            // loading and on failure.
            if ("企业通讯录".equals(tool.getToolna())) {
                iv_image.setImageBitmap(BitmapFactory.decodeResource(
                        activity.getResources(), R.mipmap.icon_contact_new));
            } else if ("维修报备".equals(tool.getToolna())) {
                iv_image.setImageBitmap(BitmapFactory.decodeResource(
                        activity.getResources(), R.mipmap.icon_wxbb));
            } else {
                BitmapUtils bitmapUtils = new BitmapUtils(activity);
                bitmapUtils.configDiskCacheEnabled(true).configMemoryCacheEnabled(true);
                bitmapUtils.configDefaultLoadFailedImage(R.mipmap.default_tools);
                bitmapUtils.configDefaultLoadingImage(R.mipmap.default_tools);
                bitmapUtils.display(iv_image, tool.getIconurl());
            }
            // The listener is replaced on every bind and captures the current tool, so a recycled
            // cell acts on the tool it now displays.
            holder.getRootView().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = tool.getUrl();
                    // The first branch needs a non-empty registered name and an audit status of
                    // "1". Status "0" offers to call the hotline, and any other status offers to
                    // open E6ActivityPersonDetail.
                    if ("违章查询".equals(tool.getToolna())) {
                        if (userManager.getLogonBean().getRegName().length() > 0 && "1".equals(userManager.getLogonBean().getAuditStatus())) {
                            Intent intent = new Intent();
                            intent.setClass(activity, HdcBrowserActivity.class);
                            intent.putExtra("title", tool.getToolna());
                            // Uses the cached AppUtils.deviceId and loads it only when it is
                            // empty.
                            String deviceId = TextUtils.isEmpty(AppUtils.deviceId) ? AppUtils.loadDeviceId(activity) : AppUtils.deviceId;
                            // The URL is the tool's url followed by ?tk=, &vc=, &p= and &m=,
                            // carrying the token, version code, phone number and device id in that
                            // order.
                            intent.putExtra("webUrl", url + "?tk=" + userManager.getLogonBean().getToken() + "&vc=" + AppUtils.getVersionCode() + "&p=" + defaultUserManager.getPhoneNum() + "&m=" + deviceId);
                            startActivity(intent);
                        } else if ("0".equals(userManager.getLogonBean().getAuditStatus())) {
                            final PromptDialog promptDialog = new PromptDialog(activity, "提示", "资料审核中，审核通过后才能进行该操作", "咨询客服", "取消");
                            promptDialog.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {
                                @Override
                                public void onSubmitClick() {
                                    promptDialog.dismiss();
                                    Intent intent1 = new Intent();
                                    intent1.setAction(Intent.ACTION_DIAL);
                                    // ACTION_DIAL opens the dialer with the hotline number filled
                                    // in; it does not place the call.
                                    intent1.setData(Uri.parse("tel:" + getResources().getString(R.string.str_hotline)));
                                    startActivity(intent1);
                                }
                            });
                            promptDialog.setOnCancelClickListener(new PromptDialog.OnCancelClickListener() {
                                @Override
                                public void onCancleClick() {
                                    promptDialog.dismiss();
                                }
                            });
                            promptDialog.show();
                        } else {
                            final PromptDialog promptDialog = new PromptDialog(activity, "提示", "你还未认证通过，无法进行该操作，请上传驾驶证、行驶证、车辆照片进行认证", "去认证", "取消");
                            promptDialog.setOnSubmitClickListener(new PromptDialog.OnSubmitClickListener() {
                                @Override
                                public void onSubmitClick() {
                                    promptDialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.setClass(activity, E6ActivityPersonDetail.class);
                                    startActivity(intent);
                                }
                            });
                            promptDialog.setOnCancelClickListener(new PromptDialog.OnCancelClickListener() {
                                @Override
                                public void onCancleClick() {
                                    promptDialog.dismiss();
                                }
                            });
                            promptDialog.show();
                        }
                    } else if ("企业通讯录".equals(tool.getToolna())) {
                        startActivity(new Intent(activity, AttenCorpActivity.class));
                    } else {
                        if ("维修报备".equals(tool.getToolna())) {
                            // For this entry the URL is always replaced by a fixed page under the
                            // base URL.
                            url = ApiUrls.getBaseUrl() + "/Vehicle/VehicleOperationReportPage";
                        }
                        // Every remaining tool, including any name not matched above, opens its
                        // URL in HdcBrowserActivity with the tool name as the title.
                        Intent intent = new Intent();
                        intent.setClass(activity, HdcBrowserActivity.class);
                        intent.putExtra("title", tool.getToolna());
                        String deviceId = TextUtils.isEmpty(AppUtils.deviceId) ? AppUtils.loadDeviceId(activity) : AppUtils.deviceId;
                        intent.putExtra("webUrl", url + "?tk=" + userManager.getLogonBean().getToken() + "&vc=" + AppUtils.getVersionCode() + "&p=" + defaultUserManager.getPhoneNum() + "&m=" + deviceId);
                        startActivity(intent);
                    }
                }
            });
        }

    }

}
