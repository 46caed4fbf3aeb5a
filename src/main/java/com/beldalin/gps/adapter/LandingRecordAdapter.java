/*
 * Binds landing records to timeline rows in a RecyclerView. onCreateViewHolder and
 * onBindViewHolder forward to createItemViewHolder and bindViewHolder. These inflate the row and
 * fill in the offer count, the star colour, the record name and the connecting line. setRecords
 * only swaps the list, so the caller has to notify the adapter before a change shows.
 */
package com.beldalin.gps.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldalin.gps.bean.TimeLineBean;
import com.ycyhe6gps.gps.R;

import java.util.List;

public class LandingRecordAdapter extends RecyclerView.Adapter {

    private Context                 context;
    private List<TimeLineBean.LandingRecord> records;

    public LandingRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the list by reference and does not refresh the view.
     */
    public void setRecords(List<TimeLineBean.LandingRecord> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only place that makes holders for
        // this adapter.
        bindViewHolder((TimeLineViewHolder) holder, position);
    }

    @NonNull
    public TimeLineViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the RecyclerView's layout params without
        // attaching it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.time_line_item_view, parent, false);
        return new TimeLineViewHolder(itemView);
    }

    public void bindViewHolder(@NonNull TimeLineViewHolder holder, int position) {
        // A null or empty list leaves the row untouched.
        if (records == null || records.size() == 0) {
            return;
        }
        TimeLineBean.LandingRecord record = records.get(position);
        if (record != null) {
            int defaultSelected = record.getDefaultSelected();
            int isOffer = record.getIsOffer();
            String name = record.getName();
            int offerNum = record.getOfferNum();
            record.getSubscriptId();
            // The offer count shows only when isOffer is 1. INVISIBLE keeps its space, so the rows
            // stay aligned.
            if (isOffer == 1) {
                holder.offerText.setVisibility(View.VISIBLE);
                holder.offerText.setText(String.valueOf(offerNum));
            } else {
                holder.offerText.setVisibility(View.INVISIBLE);
            }
            // Any defaultSelected value other than 1 gets the gray star.
            if (defaultSelected == 1) {
                holder.starIcon.setBackgroundResource(R.mipmap.bg_yellow_star);
            } else {
                holder.starIcon.setBackgroundResource(R.mipmap.bg_gray_star);
            }
            holder.dateText.setText(name);
        }
        // The last row hides its line so the timeline ends there; with 3 records that is position
        // 2. GONE frees the line's space, and the else branch restores the line on recycled
        // holders.
        if (position == records.size() - 1) {
            //隐藏掉竖线
            holder.lineIcon.setVisibility(View.GONE);
        } else {
            holder.lineIcon.setVisibility(View.VISIBLE);
        }
    }

    class TimeLineViewHolder extends RecyclerView.ViewHolder {

        TextView  offerText;
        TextView  dateText;
        ImageView starIcon, lineIcon;

        TimeLineViewHolder(View itemView) {
            super(itemView);
            offerText = (TextView) itemView.findViewById(R.id.tv_lottery_times);
            dateText = (TextView) itemView.findViewById(R.id.tv_lottery_date);
            starIcon = (ImageView) itemView.findViewById(R.id.iv_lottery_star);
            lineIcon = (ImageView) itemView.findViewById(R.id.iv_lottery_line);
        }
    }

}
