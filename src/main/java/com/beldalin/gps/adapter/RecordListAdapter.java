/*
 * Shows one of two lists in the same RecyclerView, lottery winning records or members, picked by
 * showWinning. getItemCount and bindItem both read that flag, so the flag and the matching list
 * decide what is counted and drawn. The setters only store values and do not notify the adapter,
 * so a caller refreshes it after changing them. Each row holder keeps the colours and background
 * its layout started with, so a recycled row styled for winners can be put back for members.
 */
package com.beldalin.gps.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalin.gps.bean.LotteryPriceBean;
import com.beldalin.gps.bean.QryOwnDeposit;
import com.ycyhe6gps.gps.R;

import java.util.List;

public class RecordListAdapter extends RecyclerView.Adapter {

    private boolean showWinning = false;  //是否显示中奖名单-默认不显示
    private Context context;
    private List<QryOwnDeposit.MemberUserList> memberList;  //会员名单
    private List<LotteryPriceBean.WinningRecord> winningList; //中奖记录


    public RecordListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Switching the flag changes which list is counted and bound, and positions are then read from
     * the newly selected list.
     */
    public void setShowWinning(boolean showWinning) {
        this.showWinning = showWinning;
    }

    public void setMemberList(List<QryOwnDeposit.MemberUserList> memberList) {
        this.memberList = memberList;


    }

    public void setWinningList(List<LotteryPriceBean.WinningRecord> winningList) {
        this.winningList = winningList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds every holder this adapter gets.
        bindItem((RecordViewHolder) holder, position);
    }

    @NonNull
    public RecordViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row keep the layout params from
        // its XML.
        RecordViewHolder holder = new RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.recycleview_item, parent, false));
        return holder;
    }

    /**
     * Winning rows set all colours and show the prize. Member rows hide the prize, set the time
     * colour and restore the layout's own name and phone colours and row background.
     */
    public void bindItem(@NonNull RecordViewHolder holder, int position) {
        if (showWinning) {
            if (winningList != null) {
                LotteryPriceBean.WinningRecord winningRecordBean = winningList.get(position);
                if (winningRecordBean != null) {
                    String name = winningRecordBean.getName();
                    String phone = winningRecordBean.getPhone();
                    String prize = winningRecordBean.getWinningPrizeName();
                    String time = winningRecordBean.getWinningTime();

                    holder.nameText.setText(name);
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.lottery_record_name_bg_color));
                    holder.phoneText.setText(phone);
                    holder.phoneText.setTextColor(context.getResources().getColor(R.color.lottery_record_name_bg_color));
                    holder.prizeText.setVisibility(View.VISIBLE);
                    holder.prizeText.setText(prize);
                    holder.prizeText.setTextColor(context.getResources().getColor(R.color.lottery_record_prize_bg_color));
                    holder.timeText.setText(time);
                    holder.timeText.setTextColor(context.getResources().getColor(R.color.lottery_text_bg_color));
                }

                // Even positions (0, 2, 4…) get the first shade and odd ones the second, giving
                // striped rows. The shade is set even when the record at that position is null.
                if (position % 2 == 0) {
                    holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.lottery_record_one_bg_color));
                } else {
                    holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.lottery_record_two_bg_color));
                }
            }
        } else {
            if (memberList != null) {
                QryOwnDeposit.MemberUserList memberUserList = memberList.get(position);
                if (memberUserList != null) {
                    String time = memberUserList.getJoinTime();
                    String name = memberUserList.getMemberInfo();
                    String phone = memberUserList.getPhone();

                    holder.nameText.setText(name);
                    // Restores the colours captured when the holder was created, undoing any
                    // winning-row colours left on a recycled view.
                    holder.nameText.setTextColor(holder.defaultNameColors);
                    holder.phoneText.setText(phone);
                    holder.phoneText.setTextColor(holder.defaultPhoneColors);
                    holder.itemLayout.setBackgroundDrawable(holder.defaultItemBackground);
                    holder.timeText.setTextColor(context.getResources().getColor(R.color.mini_time_bg_color));
                    holder.timeText.setText(time);

                    // INVISIBLE rather than GONE keeps the prize column's space, so the other
                    // columns stay in place in both modes.
                    holder.prizeText.setVisibility(View.INVISIBLE);

                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (showWinning) {
            return winningList != null ? winningList.size() : 0;
        } else {
            return memberList != null ? memberList.size() : 0;
        }
    }


    /**
     * Fields are tied to layout ids that do not match their names: the name goes in tv_ord_num,
     * the phone in tv_name and the prize in tv_num.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView phoneText;
        TextView prizeText;
        TextView timeText;
        RelativeLayout itemLayout;
        ColorStateList defaultNameColors;
        ColorStateList defaultPhoneColors;
        Drawable defaultItemBackground;

        public RecordViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_ord_num);
            phoneText = (TextView) itemView.findViewById(R.id.tv_name);
            prizeText = (TextView) itemView.findViewById(R.id.tv_num);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_recycleview_item);
            // Captured once, before any bind changes them, so these are the layout's own defaults.
            defaultNameColors = nameText.getTextColors();
            defaultPhoneColors = phoneText.getTextColors();
            defaultItemBackground = itemLayout.getBackground();
        }
    }

}
