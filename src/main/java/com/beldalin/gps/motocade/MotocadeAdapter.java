/*
 * Binds a list of string maps to fleet rows in a list view, reading the corpName, corpRoute,
 * corpPhone and corpId keys of each row. The constructor reads the local preferences first and
 * then opens a second preferences object keyed by the stored phone number; that second object
 * later supplies the logon token and audit status. getView branches on the session flag. Flag 1
 * shows the route and hides the phone area. Flag 0 shows the phone area, wires the call and detail
 * clicks, and uses listType to pick one of two detail modes. setItems replaces the backing list,
 * while appendItems and clearItems change it in place, and each of them notifies the view.
 */
package com.beldalin.gps.motocade;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.dialog.PromptDialogManager;
import com.beldalin.gps.util.CallDialogUtil;
import com.beldalin.gps.util.StringUtil;
import com.ycyhe6gps.gps.R;

import java.util.List;
import java.util.Map;

/**
 * <件功能>车队列表</br>
 */
public class MotocadeAdapter extends BaseAdapter {

    /**
     * The backing rows are held by reference, so appendItems and clearItems change the caller's
     * list object and need it to be mutable.
     */
    private List<Map<String, String>> items;
    private Activity activity;
    private AppPreferences userSession;
    private AppPreferences localUserInfo;

    /**
     * A value of 0 hides the phone area and opens details with intenType RecrTeam. Any other value
     * shows the phone area and uses MyTeam.
     */
    private int listType;

    MotocadeAdapter(Activity activity, List<Map<String, String>> items, int listType) {
        this.activity = activity;
        this.items = items;
        this.listType = listType;
        localUserInfo = new AppPreferences(activity);
        // These session preferences are scoped by the phone number read from localUserInfo, so
        // localUserInfo must be created first.
        userSession = new AppPreferences(activity,localUserInfo.getPhoneNum());
    }

    public void setItems(List<Map<String, String>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void appendItems(List<Map<String, String>> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems(){
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given, but the views are still looked up by id on
        // every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.motocade_item, null);
        }
        TextView tv_motocade_item_company_name = (TextView) convertView.findViewById(R.id.tv_motocade_item_company_name);
        TextView tv_motocade_item_company_route = (TextView) convertView.findViewById(R.id.tv_motocade_item_company_route);
        TextView hdc_tv = (TextView) convertView.findViewById(R.id.etms_hdc_tv);
        LinearLayout lay_phone = (LinearLayout) convertView.findViewById(R.id.lay_phone);
        final Map<String, String> item = items.get(position);

        tv_motocade_item_company_name.setText(item.get("corpName"));
        // The flag is read again on every bind. A value other than 1 or 0 sets only the company
        // name on the row.
        if(localUserInfo.getSessionFlag()==1){
            hdc_tv.setText("合作次数");
            lay_phone.setVisibility(View.GONE);
            tv_motocade_item_company_route.setText(item.get("corpRoute"));
        }else if(localUserInfo.getSessionFlag()==0){
            lay_phone.setVisibility(View.VISIBLE);
            if(StringUtil.isEmpty(item.get("corpRoute"))){
                tv_motocade_item_company_route.setText("暂无");
            }else{
                tv_motocade_item_company_route.setText(item.get("corpRoute"));
            }
            if(listType==0){
                // INVISIBLE, unlike GONE, keeps the phone area's space in the row layout.
                lay_phone.setVisibility(View.INVISIBLE);
            }else{
                lay_phone.setVisibility(View.VISIBLE);
                lay_phone.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        CallDialogUtil.showCallDialog(activity, "拨打电话",
                                "联系电话：" + item.get("corpPhone"),
                                item.get("corpPhone"));
                    }
                });
            }
            // The row's item is captured as final, so the listener acts on the row it was bound
            // for. The checks run in order. A token equal to the fixed string shows the login
            // prompt. Audit status "1" opens TeamDetailActivity with the corpId. Status "0" shows
            // the review dialog, and anything else shows the certify prompt.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("XXXXXXXXXXXXXXXX".equals(userSession.getLogonBean().getToken())) {
                        PromptDialogManager.getInstance().showLoginPrompt(activity,1);
                    } else if("1".equals(userSession.getLogonBean().getAuditStatus())){
                        Intent intent = new Intent();
                        if(listType==0){
                            intent.putExtra("intenType","RecrTeam");
                        }else{
                            intent.putExtra("intenType","MyTeam");
                        }
                        intent.setClass(activity, TeamDetailActivity.class);
                        intent.putExtra("corpId",item.get("corpId"));
                        activity.startActivity(intent);
                    }else if("0".equals(userSession.getLogonBean().getAuditStatus())){
                        PromptDialogManager.getInstance().showReviewDialog(activity);
                    }else{
                        PromptDialogManager.getInstance().showCertifyPrompt(activity);
                    }
                }
            });
        }

        return convertView;
    }
}
