/*
 * Fills a list with placeholder rows built from the nodata layout, each showing a message, an icon
 * and an optional retry control. The constructors differ only in how the message arrives (a list,
 * a string or a string resource) and whether a retry label and listener are set. getView reads
 * those fields for every row.
 */
package com.beldalin.gps.util;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 没有数据提示的adapter  对应的布局  nodata
 *
 */
public class NoDataListAdapter extends BaseAdapter{

	/**
	 * One message per row; the single-message constructors wrap their text in a new one-element
	 * list, while the first constructor keeps the caller's own list, so the caller's later changes
	 * to it alter getCount and the rows.
	 */
	private List<String> items;
	private Activity activity;
	private int emptyIconResId;
	private RetryListener retryListener;
	private String retryText;
	
	/**
	 * @param activity
	 * @param items
	 */
	public NoDataListAdapter(Activity activity, List<String> items) {
		this.activity = activity;
		this.items = items;
		// This constructor sets no retryListener, so getView always hides the retry control for
		// it.
		this.emptyIconResId = R.mipmap.icon_nodata;
	}

	/**
	 * @param activity
	 * @param text
	 * @param emptyIconResId
	 * @param retryListener
	 */
	public NoDataListAdapter(Activity activity, String text, int emptyIconResId, RetryListener retryListener) {
		this.activity = activity;
		this.items = new ArrayList<String>();
		this.items.add(text);
		this.emptyIconResId = emptyIconResId;
		this.retryListener = retryListener;
	}
	
	/**
	 * @param activity
	 * @param textResId
	 * @param emptyIconResId
	 * @param retryListener
	 */
	public NoDataListAdapter(Activity activity, int textResId, int emptyIconResId, RetryListener retryListener) {
		this.activity = activity;
		this.items = new ArrayList<String>();
		this.items.add(activity.getResources().getString(textResId));
		this.emptyIconResId = emptyIconResId;
		this.retryListener = retryListener;
	}
	
	/**
	 * @param activity
	 * @param text
	 * @param emptyIconResId
	 * @param retryText
	 * @param retryListener
	 */
	public NoDataListAdapter(Activity activity, String text, int emptyIconResId, String retryText, RetryListener retryListener) {
		this.activity = activity;
		this.items = new ArrayList<String>();
		this.items.add(text);
		this.emptyIconResId = emptyIconResId;
		this.retryText = retryText;
		this.retryListener = retryListener;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so the list shows nothing.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.nodata,null);
		}
		TextView itemText = (TextView) convertView.findViewById(R.id.tv_nodata);
		if (items != null) {
			String str = items.get(position);
			// The hotline resource is compared with its dashes removed, so a message must contain
			// the bare digits to be matched; for example, a resource of 12-34 matches text
			// containing 1234 but not text containing 12-34.
			String hotLine = activity.getResources().getString(R.string.str_hotline).replaceAll("-", "");
			if (str.contains(hotLine)) {
				// The blue span covers the hotline where it first appears in the text.
				int str_f = str.indexOf(hotLine);
				int str_l = str_f + hotLine.length();
				SpannableStringBuilder builder = new SpannableStringBuilder(str);
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_bg));
				builder.setSpan(foregroundColorSpan, str_f, str_l, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				itemText.setText(builder);
			}else{
				itemText.setText(str);
			}
		}
		// The retry control; a non-empty retryText replaces its label and gives it white text on
		// the blue button background, otherwise the layout's own text and style stay.
		TextView img = (TextView) convertView.findViewById(R.id.tv_loading_failed_refresh);
		if(!TextUtils.isEmpty(retryText)){
			img.setText(retryText);
			img.setTextColor(activity.getResources().getColor(R.color.white));
			img.setBackground(activity.getResources().getDrawable(R.drawable.btn_blue));
		}
		// The listener alone decides visibility: with none the control is GONE, so a retryText
		// without a listener is never seen.
		if(retryListener != null){
			img.setVisibility(View.VISIBLE);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					retryListener.onRetry();
				}
			});
		}else{
			img.setVisibility(View.GONE);
		}
		ImageView imgResId = (ImageView) convertView.findViewById(R.id.img_nodata);
		// The icon is the constructor's emptyIconResId, which is the default nodata mipmap when
		// the list constructor was used.
		imgResId.setImageResource(emptyIconResId);
		return convertView;
	}

	/**
	 * 重试接口
	 *
	 */
	public interface RetryListener{
		void onRetry();
	}
}
