/*
 * Shows oil cards in an expandable list, grouped by organisation. Each group is one MyOilList.Da,
 * and its children are that group's OrgOilList entries. The group view draws the organisation
 * logo, its name and an up or down arrow for its expansion state. The child view draws the card's
 * company, number and balance on a background chosen by the group's logo type. All images load
 * through Glide with animation off, so recycled views switch images without a fade.
 */
package com.beldalin.gps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldalin.gps.bean.MyOilList;
import com.ycyhe6gps.gps.R;

import java.util.List;

public class OilListAdapter extends BaseExpandableListAdapter{

    private Context context;
    private List<MyOilList.Da> groups;

    public OilListAdapter(Context context){
        this.context = context;
    }


    public void setGroups(List<MyOilList.Da> groups) {
        // Replaces the data by reference; the list view is not notified here.
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null group list reports zero groups, while getGroup and getChild read the list
        // directly and need it set.
        return groups!=null? groups.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups!=null? groups.get(groupPosition).getOrgOilList().size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getOrgOilList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are their positions, so an id names a slot in the list rather than a
        // particular organisation or card.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        OilGroupHolder h = null;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.oil_list_parent_item, parent,false);
            h = new OilGroupHolder();
            h.icon = (ImageView) convertView.findViewById(R.id.oil_parent_img);
            h.titleText = (TextView) convertView.findViewById(R.id.oil_parent_tv);
            h.arrowIcon = (ImageView) convertView.findViewById(R.id.oil_parent_right_img);
            convertView.setTag(h);
        }else{
            h = (OilGroupHolder) convertView.getTag();
        }
        // isExpanded is passed in on every call, so the arrow is reset each time, including on
        // recycled views.
        if(isExpanded){
            Glide.with(context).load(R.mipmap.icon_up).dontAnimate().into(h.arrowIcon);
        }else{
            Glide.with(context).load(R.mipmap.icon_down).dontAnimate().into(h.arrowIcon);
        }
        MyOilList.Da group = groups.get(groupPosition);
        if(group!=null){
            String orgLogoType = group.getOrgLogoType();
            // Comparing from the literal tolerates a null logo type. Types other than "1" or "2"
            // leave whatever logo the recycled view last showed.
            if("1".equals(orgLogoType)){
                Glide.with(context).load(R.mipmap.wanjinyou_1).dontAnimate().into(h.icon);
            }else if("2".equals(orgLogoType)){
                Glide.with(context).load(R.mipmap.laolv_1).dontAnimate().into(h.icon);
            }
            h.titleText.setText(group.getOrgName());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        OilChildHolder h = null;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.oil_list_child_item, parent, false);
            h = new OilChildHolder();
            h.icon = (ImageView) convertView.findViewById(R.id.oil_child_img);
            h.companyText = (TextView) convertView.findViewById(R.id.oil_company_tv);
            h.numText = (TextView) convertView.findViewById(R.id.oil_num_tv);
            h.moneyText = (TextView)convertView.findViewById(R.id.oil_money_tv);
            h.rightIcon = (ImageView) convertView.findViewById(R.id.oil_child_right_img);
            h.wholeView = (RelativeLayout) convertView.findViewById(R.id.whole_view);
            convertView.setTag(h);
        }else{
            h = (OilChildHolder) convertView.getTag();
        }
        // Child rows reuse the group's logo type to choose a second icon and the row background.
        MyOilList.Da group = groups.get(groupPosition);
        if(group!=null){
            List<MyOilList.OrgOilList> list = group.getOrgOilList();
            String orgLogoType = group.getOrgLogoType();
            if("1".equals(orgLogoType)){
                Glide.with(context).load(R.mipmap.wanjinyou_2).dontAnimate().into(h.icon);
                h.wholeView.setBackground(context.getResources().getDrawable(R.drawable.laolv_bg));
            }else if("2".equals(orgLogoType)){
                Glide.with(context).load(R.mipmap.laolv_2).dontAnimate().into(h.icon);
                h.wholeView.setBackground(context.getResources().getDrawable(R.drawable.wanjinyou_bg));
            }
            // With a null or empty card list, the row keeps the text of its recycled view.
            if(list!=null&&list.size()>0){
                MyOilList.OrgOilList oil = list.get(childPosition);
                if(oil!=null){
                    h.companyText.setText(oil.getCorpName());
                    String oilNum = oil.getOilCardNo();
                    // An empty card number clears the field, so a recycled row never shows another
                    // card's number.
                    if(!TextUtils.isEmpty(oilNum)) {
                        h.numText.setText("油卡编号：" + oilNum);
                    }else{
                        h.numText.setText("");
                    }
                    // The balance is appended after the label exactly as getMoney returns it.
                    h.moneyText.setText("余额："+oil.getMoney());
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class OilGroupHolder {
        ImageView icon;
        TextView titleText;
        ImageView arrowIcon;
    }

    class OilChildHolder {
        ImageView icon;
        TextView companyText;
        TextView numText;
        TextView moneyText;
        ImageView rightIcon;
        RelativeLayout wholeView;
    }

}
