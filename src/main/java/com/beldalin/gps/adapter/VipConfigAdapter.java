/*
 * Renders VIP membership options as card-style rows, one for each member entry. getView picks the
 * card background and the colour of the two text lines from the member type. It then fills those
 * lines with the member's remark and recommendation. The list given to the constructor or
 * setMembers is held by reference, and changes are not announced to the list view.
 */
package com.beldalin.gps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.gps.bean.QryVipConfig;
import com.ycyhe6gps.gps.R;

import java.util.List;

public class VipConfigAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<QryVipConfig.Member> members;
    private Context context;

    public VipConfigAdapter(Context context, List<QryVipConfig.Member> members){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.members = members;
    }

    public void setMembers(List<QryVipConfig.Member> members) {
        this.members = members;
    }

    @Override
    public int getCount() {
        return members!=null?members.size():0;
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns an empty string rather than null.
        return members!=null?members.get(position):"";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row gets a new holder stored as its tag, and a recycled row gets its holder back
        // from that tag.
        VipCardHolder h = null;
        if(convertView==null){
            h = new VipCardHolder();
            convertView = inflater.inflate(R.layout.vip_choose_page,null);
            h.typeText = (TextView) convertView.findViewById(R.id.tv_cp_type_0);
            h.remarkText = (TextView) convertView.findViewById(R.id.tv_cp_ad_0);
            h.adText = (TextView) convertView.findViewById(R.id.tv_cp_ad_1);
            h.buyButton = (TextView) convertView.findViewById(R.id.btn_openvip_0);
            h.container = (LinearLayout)convertView.findViewById(R.id.ll_cp_0);
            convertView.setTag(h);
        }else{
            h = (VipCardHolder) convertView.getTag();
        }
        // getView runs only for positions below getCount, which is zero for a null list, so this
        // read needs no null check.
        QryVipConfig.Member mem = members.get(position);
        if(mem!=null){
            int memberType = mem.getMemberType();
            String remark = mem.getRemark();
            String recommendRemark = mem.getRecommendRemark();
            mem.getMemberName();
            mem.getMemberDay();
            mem.getOrderNum();
            // Types 1, 2 and 3 each have their own background and text colour. Any other type
            // keeps the styling of the recycled view.
            if(1==memberType){
                h.container.setBackground(context.getResources().getDrawable(R.mipmap.ji_card));
                h.remarkText.setTextColor(context.getResources().getColor(R.color.vip_jcard_text_bg_color));
                h.adText.setTextColor(context.getResources().getColor(R.color.vip_jcard_text_bg_color));
            }else if(2==memberType){
                h.container.setBackground(context.getResources().getDrawable(R.mipmap.ci_card));
                h.remarkText.setTextColor(context.getResources().getColor(R.color.vip_ccard_text_bg_color));
                h.adText.setTextColor(context.getResources().getColor(R.color.vip_ccard_text_bg_color));
            }else if(3==memberType){
                h.container.setBackground(context.getResources().getDrawable(R.mipmap.icon_deposit));
                h.remarkText.setTextColor(context.getResources().getColor(R.color.vip_deposit_text_color));
                h.adText.setTextColor(context.getResources().getColor(R.color.vip_deposit_text_color));
            }
            // The text is set for every non-null member whatever its type, so recycled rows never
            // keep an old member's text.
            h.remarkText.setText(remark);
            h.adText.setText(recommendRemark);
        }
        return convertView;
    }

    private class VipCardHolder{
        private LinearLayout container;
        private TextView typeText;
        private TextView remarkText;
        private TextView adText;
        private TextView buyButton;
    }
}
