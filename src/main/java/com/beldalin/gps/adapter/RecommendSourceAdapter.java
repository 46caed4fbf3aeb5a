/*
 * Binds recommended cargo-source entries into list rows: route, company, badges, tags, price,
 * goods and vehicle text, plus an action button and a countdown. The flags first set the button's
 * label, colour and enabled state from the VIP, grab and offer values. updateCountdown then
 * overrides them when the time left, measured against serverTime, is zero or less. setServerTime
 * stores that shared time and rebinds every row. A tap on the button goes to a settings dialog,
 * the membership-gated grab flow or the quote screen, chosen by the row's auto-grab state, and
 * each screen is started from the hosting activity.
 */
package com.beldalin.gps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.bean.SourceBean;
import com.beldalin.gps.etms.popup.ConfirmDialog;
import com.beldalin.gps.etms.popup.InfoPopup;
import com.beldalin.gps.graborder.ShippingQuoteActivity;
import com.beldalin.gps.mainnew.NewGrabSureActivity;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.vipcenter.VipcenterActivity;
import com.ycyhe6gps.gps.R;

import java.util.List;

/**
 * 推荐货源的适配器
 */

public class RecommendSourceAdapter extends BaseQuickAdapter {


    private Activity activity;
    private LogonBean logon;
    /**
     * Subtracted from each row's cdown to get the seconds left. It stays 0 until setServerTime is
     * called, and in that case cdown itself is the time left.
     */
    private int serverTime = 0;
    /**
     * Created on the first tag click and then reused by every row.
     */
    private InfoPopup tipPopup;

    public RecommendSourceAdapter(Activity activity, LogonBean logon, int layoutResId, @Nullable List<SourceBean.DaBean> data, OnItemActionListener listener) {
        super(layoutResId, data);
        this.activity = activity;
        this.logon = logon;

    }

    /**
     * notifyDataSetChanged rebinds every row, so all countdowns are worked out again against the
     * new time.
     */
    public void setServerTime(int time) {
        this.serverTime = time;
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // BaseQuickAdapter hands items over untyped; every item must be a SourceBean.DaBean or
        // this cast throws.
        bindSource(holder, (SourceBean.DaBean) item);
    }

    protected void bindSource(BaseViewHolder holder, SourceBean.DaBean source) {
        if (holder != null) {
            final SourceBean.DaBean dataBean = source;
            String hasBaoJia = String.valueOf(dataBean.getIsoffer());
            // The flags become strings so the click listener can compare them with "0", "1" and
            // "2". They are final because the anonymous listener captures them.
            final String offerType = String.valueOf(dataBean.getOffertp());
            final String autoState = String.valueOf(dataBean.getIsauto()); //自动抢单状态

            holder.setText(R.id.tv_from, dataBean.getFc());
            holder.setText(R.id.tv_to, dataBean.getTc());
            holder.setText(R.id.tv_company, dataBean.getCpna());

            /*尾板标识*/
            if (1 == dataBean.getIstailboard()) {
                holder.getView(R.id.tv_tail_board).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_tail_board).setVisibility(View.GONE);
            }

            /*悬赏*/
            if (dataBean.getRewardstr() == null || "".equals(dataBean.getRewardstr())) {
                holder.setVisible(R.id.reward_tv, false);
            } else {
                holder.setVisible(R.id.reward_tv, true);
                holder.setText(R.id.reward_tv, dataBean.getRewardstr());
            }

            /*距离*/
            String dstarr = dataBean.getDistkmstr();
            // Only an empty string hides the distance; any other value, null included, leaves the
            // view visible.
            if ("".equals(dstarr)) {
                holder.setVisible(R.id.tv_meters, false);
            } else {
                holder.setVisible(R.id.tv_meters, true);
                holder.setText(R.id.tv_meters, dstarr);
            }

            /*拼接标签*/
            StringBuilder typeBuilder = new StringBuilder();
            List<String> tag = dataBean.getTag();
            // Tags are joined with single spaces: ["A", "B"] gives "A B". A null or empty list
            // hides tv_type.
            if (tag != null && !"".equals(tag) && tag.size() > 0) {
                if (tag.size() > 0) {
                    for (int i = 0; i < tag.size(); i++) {
                        if (i > 0) {
                            typeBuilder.append(" ");
                        }
                        typeBuilder.append(tag.get(i));
                    }

                    holder.setVisible(R.id.tv_type, true);
                    holder.setText(R.id.tv_type, typeBuilder.toString());
                } else {
                    holder.getView(R.id.tv_type).setVisibility(View.GONE);
                }

            } else {
                holder.getView(R.id.tv_type).setVisibility(View.GONE);
            }


            String baojia = dataBean.getPrc();
            holder.setText(R.id.tv_baojia, baojia);
            holder.setText(R.id.tv_goods, dataBean.getGn());
            holder.setText(R.id.tv_goodsWeight, dataBean.getGw());
            // Length and type are joined with one space: "A" and "B" give "A B", and an empty type
            // gives just "A".
            String car = dataBean.getVl() + (StringUtil.isEmpty(dataBean.getVt()) ? "" : " " + dataBean.getVt());//车型 车长
            holder.setText(R.id.tv_time, dataBean.getDt());
            // Rows are recycled, so the quote area and divider are reset to hidden on every bind,
            // and only the VIP branches below show them again. Without this reset, a non-VIP row
            // could keep them from an earlier VIP item.
            holder.getView(R.id.lay_baojia).setVisibility(View.GONE);
            holder.getView(R.id.line).setVisibility(View.GONE);

            // A VIP row that can still be grabbed is orange and enabled while cdown is above 0,
            // and grey and disabled once it is 0 or less; a VIP row that can no longer be grabbed
            // is grey and disabled. A non-VIP row awaiting a quote (isoffer 0) is blue and enabled
            // while cdown is above 0 and grey otherwise; one already quoted is grey. Every branch
            // writes the same car text.
            if (dataBean.getIsVip() == 1) {
                // is vip order
                if (dataBean.getIsgrab() == 1) {
                    //可抢单
                    if (dataBean.getCdown() <= 0) {
                        //时间结束
                        holder.setText(R.id.tv_sub, "已结束");
                        holder.getView(R.id.tv_sub).setEnabled(false);
                        holder.setBackgroundRes(R.id.tv_sub, R.drawable.btn_grey);
                        holder.setVisible(R.id.lay_baojia, true);
                        holder.setVisible(R.id.line, true);
                        if (TextUtils.isEmpty(car.trim())) {
                            holder.setText(R.id.tv_car, car);
                        } else {
                            holder.setText(R.id.tv_car, car);
                        }


                    } else {
                        holder.setText(R.id.tv_sub, "立即抢单");
                        holder.getView(R.id.tv_sub).setEnabled(true);
                        holder.setBackgroundRes(R.id.tv_sub, R.drawable.btn_orange);
                        holder.setVisible(R.id.lay_baojia, true);
                        holder.setVisible(R.id.line, true);
                        if (android.text.TextUtils.isEmpty(car.trim())) {
                            holder.setText(R.id.tv_car, car);
                        } else {
                            holder.setText(R.id.tv_car, car);
                        }
                    }
                } else {
                    holder.setText(R.id.tv_sub, "已抢单");
                    holder.getView(R.id.tv_sub).setEnabled(false);
                    holder.setBackgroundRes(R.id.tv_sub, R.drawable.btn_grey);
                    holder.setVisible(R.id.lay_baojia, true);
                    holder.setVisible(R.id.line, true);
                    if (TextUtils.isEmpty(car.trim())) {
                        holder.setText(R.id.tv_car, car);
                    } else {
                        holder.setText(R.id.tv_car, car);
                    }
                }
            } else {
                if (dataBean.getIsoffer() == 0) {
                    //待报价
                    if (dataBean.getCdown() <= 0) {
                        holder.setText(R.id.tv_sub, "已结束");
                        holder.getView(R.id.tv_sub).setEnabled(false);
                        holder.setBackgroundRes(R.id.tv_sub, R.drawable.btn_grey);
                        if (TextUtils.isEmpty(car.trim())) {
                            holder.setText(R.id.tv_car, car);
                        } else {
                            holder.setText(R.id.tv_car, car);
                        }

                    } else {
                        holder.setText(R.id.tv_sub, "立即报价");
                        holder.getView(R.id.tv_sub).setEnabled(true);
                        holder.setBackgroundRes(R.id.tv_sub, R.drawable.btn_blue);
                        if (TextUtils.isEmpty(car.trim())) {
                            holder.setText(R.id.tv_car, car);
                        } else {
                            holder.setText(R.id.tv_car, car);
                        }
                    }

                } else {
                    holder.setText(R.id.tv_sub, "已报价");
                    holder.getView(R.id.tv_sub).setEnabled(false);
                    holder.setBackgroundRes(R.id.tv_sub, R.drawable.btn_grey);
                    if (TextUtils.isEmpty(car.trim())) {
                        holder.setText(R.id.tv_car, car);
                    } else {
                        holder.setText(R.id.tv_car, car);
                    }

                }
            }

            // Routing by auto-grab state: "1" asks the user to set up order reminders, "2" always
            // starts a grab, and "0" grabs when the offer type is "1" and opens the quote screen
            // otherwise. Any other state does nothing. The listener only fires while tv_sub is
            // enabled, so rows that have ended or were already taken do not react.
            holder.getView(R.id.tv_sub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("1".equals(autoState)) {
                        ConfirmDialog dialog = new ConfirmDialog(activity, "设置接单提醒", activity.getResources().getString(R.string.setcontent), "去设置", "取消");
                        dialog.show();
                        dialog.setSubmitCallback(new ConfirmDialog.SubmitCallback() {

                            @Override
                            public void onSubmitClick() {
                                // Confirming closes the hosting activity instead of opening a new
                                // screen.
                                activity.finish();
                            }
                        });
                    } else if ("2".equals(autoState)) {
                        grabOrder(String.valueOf(dataBean.getId()), String.valueOf(dataBean.getSdpost()));
                    } else if ("0".equals(autoState)) {
                        if ("1".equals(offerType)) {
                            grabOrder(String.valueOf(dataBean.getId()), String.valueOf(dataBean.getSdpost()));
                        } else {
                            openShippingQuote(dataBean);
                        }

                    }
                }
            });

            // Every tag click reuses the one popup and centres it in the tapped view's window.
            holder.getView(R.id.tv_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null == tipPopup) {
                        tipPopup = new InfoPopup(activity, activity.getResources().getString(R.string.ptfk));
                    }
                    tipPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            });


            /**刷新倒计时*/
            updateCountdown(holder, dataBean, dataBean);

            holder.setVisible(R.id.the_btn_lay, true);
            // Taps on the whole row go to the adapter's item-child click listener, which the owner
            // of this adapter sets.
            holder.addOnClickListener(R.id.ll_item);
        }


    }

    /**
     * Seconds left are cdown minus serverTime, shown as hours, minutes and seconds, each padded to
     * two digits. For 3725 seconds: 3725 / 3600 = 1 hour, (3725 / 60) % 60 = 2 minutes and 3725 %
     * 60 = 5 seconds, giving "01", "02" and "05". Hours are not wrapped at 24, so 90000 seconds
     * shows "25".
     */
    private void updateCountdown(BaseViewHolder holder, SourceBean.DaBean dataBean, SourceBean.DaBean bean) {
        /*抢单倒计时*/
        long countdown = 0;
        long grabDiff = 0;
        // A cdown of 0 leaves both differences at 0, which falls into the ended branch below.
        if (dataBean.getCdown() != 0 && !"".equals(dataBean.getCdown()) && !"null".equals(dataBean.getCdown())) {
            countdown = Long.valueOf(dataBean.getCdown());
            grabDiff = countdown - serverTime;
        }

        long endDiff = 0;
        if (bean.getCdown() != 0 && !"".equals(bean.getCdown()) && !"null".equals(bean.getCdown())) {
            long endCountdown = Long.valueOf(bean.getCdown());
            endDiff = endCountdown - serverTime;
        }

        // Only the remaining time decides whether the expired state is shown.
        int grabStatus = Integer.valueOf(dataBean.getIsgrab());

        // Positive time left draws the countdown in one colour. Zero or negative draws 00:00:00 in
        // the other colour and disables the button.
        if (endDiff > 0) {
            long d = endDiff / (24 * 3600);
            long h = endDiff / 3600;
            long m = (endDiff / 60) % 60;
            long s = (endDiff / 1) % 60;

            if (h < 10) {
                holder.setText(R.id.tv_hour, "0" + h);
            } else {
                holder.setText(R.id.tv_hour, "" + h);
            }

            if (m < 10) {
                holder.setText(R.id.tv_min, "0" + m);
            } else {
                holder.setText(R.id.tv_min, "" + m);
            }

            if (s < 10) {
                holder.setText(R.id.tv_sec, "0" + s);
            } else {
                holder.setText(R.id.tv_sec, "" + s);
            }

            holder.setTextColor(R.id.tv_time_title, activity.getResources().getColor(R.color.color_36a1df));
            holder.setTextColor(R.id.tv_hour, activity.getResources().getColor(R.color.color_36a1df));
            holder.setTextColor(R.id.tv_min, activity.getResources().getColor(R.color.color_36a1df));
            holder.setTextColor(R.id.tv_sec, activity.getResources().getColor(R.color.color_36a1df));
            holder.setTextColor(R.id.tv_maohao, activity.getResources().getColor(R.color.color_36a1df));
            holder.setTextColor(R.id.tv_maohao1, activity.getResources().getColor(R.color.color_36a1df));


        } else {

            holder.setText(R.id.tv_hour, "00");
            holder.setText(R.id.tv_min, "00");
            holder.setText(R.id.tv_sec, "00");

            holder.setTextColor(R.id.tv_time_title, activity.getResources().getColor(R.color.color_df3636));
            holder.setTextColor(R.id.tv_hour, activity.getResources().getColor(R.color.color_df3636));
            holder.setTextColor(R.id.tv_min, activity.getResources().getColor(R.color.color_df3636));
            holder.setTextColor(R.id.tv_sec, activity.getResources().getColor(R.color.color_df3636));
            holder.setTextColor(R.id.tv_maohao, activity.getResources().getColor(R.color.color_df3636));
            holder.setTextColor(R.id.tv_maohao1, activity.getResources().getColor(R.color.color_df3636));

            holder.getView(R.id.tv_sub).setEnabled(false);
            holder.setBackgroundRes(R.id.tv_sub, R.drawable.btn_grey);
            holder.setText(R.id.tv_sub, "已结束");


        }
    }

    /**********************************
     * 打开报价页
     *******************************/
    private void openShippingQuote(SourceBean.DaBean item) {
        Intent intent2 = new Intent(activity, ShippingQuoteActivity.class);
        intent2.putExtra("RId", String.valueOf(item.getId()));
        intent2.putExtra("lp", item.getLp());
        intent2.putExtra("SourceActive", "1");
        activity.startActivityForResult(intent2, 6);
    }

    /**********************************
     * 抢单
     *******************************/
    private void grabOrder(String goodid, String sdpost) {


        if ((logon != null && "1".equals(logon.getIsvip()) || 1 == logon.getUserVipType())) {
            Intent intentGrab = new Intent(activity, NewGrabSureActivity.class);
            intentGrab.putExtra("goodid", goodid);
            intentGrab.putExtra("type", 2);
            activity.startActivityForResult(intentGrab, 3);
        } else {
            ConfirmDialog dialog = new ConfirmDialog(activity, "开通提示", "目前您还不是会员，点击“开通会员”可进入会员开通页面。", "开通会员", "取消");
            dialog.show();
            dialog.setSubmitCallback(() -> openVipCenter(dialog));
        }

    }

    /**
     * The intent is built from the adapter's context but started from the activity, and the dialog
     * is dismissed only after the page is launched.
     */
    private void openVipCenter(ConfirmDialog dialog) {
        Intent intent = new Intent(mContext, VipcenterActivity.class);
        intent.putExtra("isvip", logon.getIsvip());
        intent.putExtra("dna", logon.getDriverName());
        intent.putExtra("headUrl", logon.getHeadUrl());
        activity.startActivity(intent);
        dialog.dismiss();
    }


    /**
     * Declares no methods.
     */
    public interface OnItemActionListener {
    }
}
