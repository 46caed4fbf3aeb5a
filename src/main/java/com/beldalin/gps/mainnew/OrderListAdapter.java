/*
 * Binds order records to the rows of an order list. getView inflates a row or reuses one, keeps
 * the row's child views in a ViewHolder stored as its tag, then fills the row from the bill: order
 * number, company, vehicle fields, a sign-status badge, a KPI button style, a rating button and a
 * status icon. The first and last entries of the bill's waypoint list fill two route blocks. Each
 * block has a departure dot and an arrival dot, whose colour and time text come from the
 * waypoint's string flags. Clicking the order number or the row opens order detail through
 * BatteryWhitelistHelper. The KPI button and the rating button open web pages whose URLs carry
 * values from the per-phone-number session preferences, and listType decides when the rating
 * button appears.
 */
package com.beldalin.gps.mainnew;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.NewMybillItemBean;
import com.beldalin.gps.bean.TujingdianBean;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.battery.BatteryWhitelistHelper;
import com.beldalin.gps.person.HdcBrowserActivity;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private Activity activity;
	private List<NewMybillItemBean> bills;
	private LayoutInflater inflater;
	/**
	 * appConfig is the default preferences store. userSession is a second store keyed by the phone
	 * number read from appConfig, and it supplies the login token and driver id used in the click
	 * URLs.
	 */
	private AppPreferences appConfig,userSession;
	
	/**
	 * Picks the rating-button behaviour in getView: 0 and 3 show it only under a condition, 5
	 * always shows it, and any other value never does.
	 */
	private int listType = 0;

	public OrderListAdapter(Activity activity, List<NewMybillItemBean> bills, int listType) {
		this.bills = bills;
		this.activity = activity;
		this.listType = listType;
		
		appConfig=new AppPreferences(activity);
		// userSession is built from a value read out of appConfig, so appConfig must be assigned
		// first.
		userSession=new AppPreferences(activity,appConfig.getPhoneNum());
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of failing, so the adapter can exist before any data
		// arrives.
		return bills != null ? bills.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return bills != null ? bills.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		// The row position doubles as the id, so an id is not tied to a bill once the list
		// changes.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row pays for inflation and the findViewById lookups. A recycled row gets
		// its holder back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.fragment_newmybill_item, null);
			
			
			holder.itemLayout=(RelativeLayout)convertView.findViewById(R.id.relay_item);
			// 订单号
			holder.orderNoText = (TextView) convertView.findViewById(R.id.tv_orderno);
			// 线路名称
			holder.tujingNameText = (TextView) convertView.findViewById(R.id.tv_tujing_name);
			// 出发地状态
			holder.firstStatusText = (TextView) convertView.findViewById(R.id.tv_first);
			// 目的地状况
			holder.secondStatusText = (TextView) convertView.findViewById(R.id.tv_secend);
			// 出发地时间
			holder.firstTimeText = (TextView) convertView.findViewById(R.id.tv_first_time);
			// 目的地时间
			holder.secondTimeText = (TextView) convertView.findViewById(R.id.tv_secend_time);

			// 线路名称2
			holder.tujingNameText2 = (TextView) convertView.findViewById(R.id.tv_tujing_name2);
			// 出发地状态2
			holder.firstStatusText2 = (TextView) convertView.findViewById(R.id.tv_first2);
			// 目的地状况2
			holder.secondStatusText2 = (TextView) convertView.findViewById(R.id.tv_secend2);
			// 出发地时间2
			holder.firstTimeText2 = (TextView) convertView.findViewById(R.id.tv_first_time2);
			// 目的地时间2
			holder.secondTimeText2 = (TextView) convertView.findViewById(R.id.tv_secend_time2);

			// 车牌号
			holder.regNameText = (TextView) convertView.findViewById(R.id.tv_regname);
			holder.trailerVnText = (TextView) convertView.findViewById(R.id.tv_trailervn);
			// 登记时间
			holder.zcTimeText = (TextView) convertView.findViewById(R.id.tv_zctime);

			// 额外信息图标
			holder.extraImage = (ImageView) convertView.findViewById(R.id.img_extra);
			// 公司名称
			holder.companyNameText = (TextView) convertView.findViewById(R.id.tv_company_name);
			// 查看按钮
			holder.lookText = (TextView) convertView.findViewById(R.id.tv_look);
			// 签署状态
			holder.signStatusText=(TextView) convertView.findViewById(R.id.tv_qianshu);
			//评价按钮
			holder.recommendButton=(Button)convertView.findViewById(R.id.btn_recommend);
			//订单状态
			holder.statusImage=(ImageView)convertView.findViewById(R.id.img_order_status);
			// Storing the holder as the tag is what lets the else branch below recover it when the
			// row is reused.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getView is called only for positions below getCount, so bills is non-null here.
		final NewMybillItemBean bill = bills.get(position);
		//订单号
		holder.orderNoText.setText(bill.getOno());
		//公司名称
		holder.companyNameText.setText(bill.getCpn());
		
		// Listeners are set on every bind, not only on inflation, because a recycled row must act
		// on its new bill. Each anonymous listener captures the final bill of this bind.
		holder.orderNoText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				BatteryWhitelistHelper.openOrderDetail(activity,bill.getOid());
			}
		});

		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				BatteryWhitelistHelper.openOrderDetail(activity,bill.getOid());
			}
		});
		
		
		//查看按钮
		holder.lookText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity,HdcBrowserActivity.class);
				// The token is read from the session when the button is clicked, not when the row
				// is bound. The page URL joins the base URL, the version code, that token and the
				// order id.
				intent.putExtra("webUrl", ApiUrls.getBaseUrl()+"/Order/KpiDetailPage?vc="+AppUtils.getVersionCode()+"&tk="+userSession.getLogonBean().getToken()+"&oid="+bill.getOid());
				intent.putExtra("title", "运输考核");
				activity.startActivity(intent);
			}
		});
		
		// Reset to GONE first, so a recycled row that showed the button for another bill does not
		// keep it. The switch below can only turn it on.
		holder.recommendButton.setVisibility(View.GONE);
		switch (listType) {
		case 0:
		case 3:
			// For types 0 and 3, the button shows only when the score string is non-empty, parses
			// to zero, and the order status is "3", "20" or "21". Example: score "0" with status
			// "20" shows it, while score "4.5" or status "2" leaves it hidden. Float.valueOf needs
			// a numeric score string.
			if(!StringUtil.isEmpty(bill.getOrderDriverScore())){
				if((Float.valueOf(bill.getOrderDriverScore()) == 0 || Float.valueOf(bill.getOrderDriverScore()) == 0) && (bill.getOrderStatus().equals("3") || bill.getOrderStatus().equals("20") || bill.getOrderStatus().equals("21"))){
					holder.recommendButton.setVisibility(View.VISIBLE);
					holder.recommendButton.setText("评价");
				}
			}
			break;
		case 5:
				holder.recommendButton.setVisibility(View.VISIBLE);
				holder.recommendButton.setText("评价");
			break;
		default:
			break;
		}
		
		// The listener is attached even when the button stays hidden. It builds a scoring-page URL
		// from a fixed appId of 0, a fixed type of 1, the driver id from the session and the order
		// id.
		holder.recommendButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转页面并传参
				String url = ApiUrls.getPubPageUrl() + "/OrderScoringPage?appId="+0+"&userId="+userSession.getLogonBean().getDriverID()+"&orderId=" + bill.getOid()+"&type="+1;
				BatteryWhitelistHelper.openWebPage(activity,url,"评价");
			}
		});
		
		//是否已签署
		if("1".equals(bill.getIss())){
			holder.signStatusText.setVisibility(View.VISIBLE);
			holder.signStatusText.setBackgroundResource(R.color.color_daiqianshu);
			holder.signStatusText.setText("待签署");
		}else if("2".equals(bill.getIss())){
			holder.signStatusText.setVisibility(View.VISIBLE);
			holder.signStatusText.setBackgroundResource(R.color.color_yiqianshu);
			holder.signStatusText.setText("已签署");
		}else{
			holder.signStatusText.setVisibility(View.GONE);
		}
		
		
	   //查看考核按钮状态
		if("1".equals(bill.getSkpi())){
			holder.lookText.setEnabled(true);
			holder.lookText.setBackgroundResource(R.drawable.fill_content_blue_white);
			holder.lookText.setTextColor(activity.getResources().getColor(R.color.all_title_color));
		}else if("2".equals(bill.getSkpi())){
			holder.lookText.setEnabled(true);
			holder.lookText.setBackgroundResource(R.drawable.fill_content_exception_red_nostrike);
			holder.lookText.setTextColor(activity.getResources().getColor(R.color.red_f43f2b));
		}else{
			holder.lookText.setEnabled(false);
			holder.lookText.setBackgroundResource(R.drawable.fill_content_grey2_ellipse);
			holder.lookText.setTextColor(activity.getResources().getColor(R.color.black_three));
		}

		// The waypoint list must not be empty, because get(0) and the later get(size-1) throw on
		// an empty list. With a single waypoint, both route blocks show the same entry.
		ArrayList<TujingdianBean> gonglushangchuanLists = bill.getList();
		bill.getLcid();
		//出发地的信息
		TujingdianBean tjdStart = gonglushangchuanLists.get(0);
		String cn = tjdStart.getCn();
		
		holder.tujingNameText.setText(cn);
		String tujingStart_end = tjdStart.getEnd();
		String start_unconform = tjdStart.getEvad();
		tjdStart.getId();

		String edtstr = tjdStart.getEdtstr();
		
		// With a non-empty edtstr the time is shown: red text with a red dot when evad is "0",
		// normal text with a green dot otherwise. With no time, the dot is orange when end is "1"
		// and hollow white otherwise. The time view goes INVISIBLE, so it still holds its layout
		// space.
		if (edtstr != null && !"".equals(edtstr)) {
			holder.firstTimeText.setVisibility(View.VISIBLE);
			holder.firstTimeText.setText(edtstr);
			if ("0".equals(start_unconform)) {
				holder.firstTimeText.setTextColor(this.activity.getResources()
						.getColor(R.color.red));
				holder.firstStatusText
						.setBackgroundResource(R.drawable.yunshuzhong_red_circle);
				holder.firstStatusText.setTextColor(this.activity
						.getResources().getColor(R.color.white));
			} else {
				holder.firstTimeText.setTextColor(this.activity.getResources()
						.getColor(R.color.black_two));
				holder.firstStatusText
						.setBackgroundResource(R.drawable.yunshuzhong_green_circle);
				holder.firstStatusText.setTextColor(this.activity
						.getResources().getColor(R.color.white));
			}
		} else {
			holder.firstTimeText.setVisibility(View.INVISIBLE);
			if ("1".equals(tujingStart_end)) {
				holder.firstStatusText
						.setBackgroundResource(R.drawable.orange_circle);
				holder.firstStatusText.setTextColor(this.activity
						.getResources().getColor(R.color.white));
			} else {
				holder.firstStatusText
						.setBackgroundResource(R.drawable.yunshuzhong_white_circle);
				holder.firstStatusText.setTextColor(this.activity
						.getResources().getColor(R.color.black_two));
			}
		}

		// The arrival side follows the same rules, using sdtstr, svad and sta in place of edtstr,
		// evad and end.
		String tujingEnd_start = tjdStart.getSta();
		String tujingEnd_unconform = tjdStart.getSvad();
		
		String sdt = tjdStart.getSdtstr();
		
		if (sdt != null && !"".equals(sdt)) {
			holder.secondTimeText.setVisibility(View.VISIBLE);
			holder.secondTimeText.setText(sdt);
			if ("0".equals(tujingEnd_unconform)) {
				holder.secondTimeText.setTextColor(this.activity.getResources()
						.getColor(R.color.red));
				holder.secondStatusText
						.setBackgroundResource(R.drawable.yunshuzhong_red_circle);
				holder.secondStatusText.setTextColor(this.activity
						.getResources().getColor(R.color.white));
			} else {
				holder.secondTimeText.setTextColor(this.activity.getResources()
						.getColor(R.color.black_two));
				holder.secondStatusText
						.setBackgroundResource(R.drawable.yunshuzhong_green_circle);
				holder.secondStatusText.setTextColor(this.activity
						.getResources().getColor(R.color.white));
			}
		} else {
			holder.secondTimeText.setVisibility(View.INVISIBLE);
			if ("1".equals(tujingEnd_start)) {
				holder.secondStatusText
						.setBackgroundResource(R.drawable.orange_circle);
				holder.secondStatusText.setTextColor(this.activity
						.getResources().getColor(R.color.white));
			} else {
				holder.secondStatusText
						.setBackgroundResource(R.drawable.yunshuzhong_white_circle);
				holder.secondStatusText.setTextColor(this.activity
						.getResources().getColor(R.color.black_two));
			}
		}
		
		//最后一个途经点的信息
		TujingdianBean tjdEnd = gonglushangchuanLists.get(gonglushangchuanLists.size()-1);
		String cn2 = tjdEnd.getCn();
		
		holder.tujingNameText2.setText(cn2);
		
		String tujingEnd_start2 = tjdEnd.getEnd();
		String start_unconform2 = tjdEnd.getEvad();
		tjdEnd.getId();

		String edtstr2 = tjdEnd.getEdtstr();
		
		if (edtstr2 != null && !"".equals(edtstr2)) {
			holder.firstTimeText2.setVisibility(View.VISIBLE);
			holder.firstTimeText2.setText(edtstr2);
			if ("0".equals(start_unconform2)) {
				holder.firstTimeText2.setTextColor(this.activity.getResources()
						.getColor(R.color.red));
				holder.firstStatusText2
						.setBackgroundResource(R.drawable.yunshuzhong_red_circle);
				holder.firstStatusText2.setTextColor(this.activity
						.getResources().getColor(R.color.white));
			} else {
				holder.firstTimeText2.setTextColor(this.activity.getResources()
						.getColor(R.color.black_two));
				holder.firstStatusText2
						.setBackgroundResource(R.drawable.yunshuzhong_green_circle);
				holder.firstStatusText2.setTextColor(this.activity
						.getResources().getColor(R.color.white));
			}
		} else {
			holder.firstTimeText2.setVisibility(View.INVISIBLE);
			if ("1".equals(tujingEnd_start2)) {
				holder.firstStatusText2
						.setBackgroundResource(R.drawable.orange_circle);
				holder.firstStatusText2.setTextColor(this.activity
						.getResources().getColor(R.color.white));
			} else {
				holder.firstStatusText2
						.setBackgroundResource(R.drawable.yunshuzhong_white_circle);
				holder.firstStatusText2.setTextColor(this.activity
						.getResources().getColor(R.color.black_two));
			}
		}

		String tujingEnd_start3 = tjdEnd.getSta();
		String tujingEnd_unconform3 = tjdEnd.getSvad();
		
		String sdt2 = tjdEnd.getSdtstr();
		
		if (sdt2 != null && !"".equals(sdt2)) {
			holder.secondTimeText2.setVisibility(View.VISIBLE);
			holder.secondTimeText2.setText(sdt2);
			if ("0".equals(tujingEnd_unconform3)) {
				holder.secondTimeText2.setTextColor(this.activity.getResources()
						.getColor(R.color.red));
				holder.secondStatusText2
						.setBackgroundResource(R.drawable.yunshuzhong_red_circle);
				holder.secondStatusText2.setTextColor(this.activity
						.getResources().getColor(R.color.white));
			} else {
				holder.secondTimeText2.setTextColor(this.activity.getResources()
						.getColor(R.color.black_two));
				holder.secondStatusText2
						.setBackgroundResource(R.drawable.yunshuzhong_green_circle);
				holder.secondStatusText2.setTextColor(this.activity
						.getResources().getColor(R.color.white));
			}
		} else {
			holder.secondTimeText2.setVisibility(View.INVISIBLE);
			if ("1".equals(tujingEnd_start3)) {
				holder.secondStatusText2
						.setBackgroundResource(R.drawable.orange_circle);
				holder.secondStatusText2.setTextColor(this.activity
						.getResources().getColor(R.color.white));
			} else {
				holder.secondStatusText2
						.setBackgroundResource(R.drawable.yunshuzhong_white_circle);
				holder.secondStatusText2.setTextColor(this.activity
						.getResources().getColor(R.color.black_two));
			}
		}

		//车辆信息
		bill.getTrailervn();
		
		// TextUtils.isEmpty treats null and "" alike. The blank text plus GONE clears any trailer
		// plate left by a recycled row.
		if (!TextUtils.isEmpty(bill.getTrailervn())) {
			holder.trailerVnText.setText(bill.getTrailervn());
			holder.trailerVnText.setVisibility(View.VISIBLE);
		} else {
			holder.trailerVnText.setText(" ");
			holder.trailerVnText.setVisibility(View.GONE);
		}
		
		bill.getVn();
		holder.regNameText.setText(bill.getVn());
		holder.zcTimeText.setText(bill.getDt());
		
		// sta must hold an integer string, since Integer.parseInt throws on null or non-numeric
		// text. The chain below maps each code to an icon, and some codes share one: 8 and 12
		// share an icon, as do 4, 5 and 6. Any unlisted code gets a plain white background.
		int s = Integer.parseInt(bill.getSta());
		bill.getLcid();
		if (gonglushangchuanLists.size() > 2) {
			gonglushangchuanLists.get(gonglushangchuanLists.size() - 2).getId();
		}
		if (1 == s) {
			// 待靠台
			holder.statusImage.setBackgroundResource(R.mipmap.new_daikaotai_bill);
		} else if (8 == s || 12 == s) {
			// 待发车
			holder.statusImage.setBackgroundResource(R.mipmap.new_daifache_bill);
		} else if (2 == s || 13 == s) {
			// 待到达
			holder.statusImage.setBackgroundResource(R.mipmap.new_daidaoda_bill);
		} else if (9 == s) {
			// 待完成
			holder.statusImage.setBackgroundResource(R.mipmap.new_daiwancheng_bill);
		} else if (3 == s) {
			// 待回单
			holder.statusImage.setBackgroundResource(R.mipmap.new_daihuidan_bill);

		} else if (0 == s) {
			// 待到场
			holder.statusImage.setBackgroundResource(R.mipmap.new_daidaochang_bill);
		} else if (20 == s || 21 == s) {//完成
			holder.statusImage.setBackgroundResource(R.mipmap.new_finish_bill);
		} else if (4 == s || 5 == s || 6 == s) {//异常中止
			holder.statusImage.setBackgroundResource(R.mipmap.new_yichangzhongzhi_bill);
		} else if (-1 == s) {//待指派 
			holder.statusImage.setBackgroundResource(R.mipmap.new_daizhipai_bill);
		} else {
			holder.statusImage.setBackgroundResource(R.color.white);
		}
		return convertView;
	}

	/**
	 * Holds child views that are looked up once at inflation, so binding needs no repeated
	 * findViewById. Fields ending in 2 belong to the last-waypoint block.
	 */
	class ViewHolder {
		RelativeLayout itemLayout;
		
		TextView orderNoText;
		
		TextView tujingNameText;
		TextView firstStatusText;
		TextView secondStatusText;
		TextView firstTimeText;
		TextView secondTimeText;

		TextView tujingNameText2;
		TextView firstStatusText2;
		TextView secondStatusText2;
		TextView firstTimeText2;
		TextView secondTimeText2;

		TextView regNameText;
		TextView trailerVnText;
		TextView zcTimeText;

		ImageView extraImage;
		TextView companyNameText;
		TextView lookText;
		TextView signStatusText;

		Button recommendButton;

		ImageView statusImage;
	}
}
