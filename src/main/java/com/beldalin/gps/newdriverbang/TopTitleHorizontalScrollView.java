/*
 * Horizontally scrolling tab bar whose TextView tabs come from an inflated layout. A tap reports
 * the tab's index to a TabClickListener, and setPagerChangeListenerToTextView moves an underline
 * indicator to a chosen tab. The indicator moves through a TranslateAnimation held by fillAfter,
 * not through its layout position. Every move is therefore measured from the strip's left edge,
 * using the previously selected index. selectedIndex is static, so all instances of this class
 * share it.
 */
package com.beldalin.gps.newdriverbang;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.gps.util.AppUtils;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右拉动的tab
 * 
 */
public class TopTitleHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {
	private static int selectedIndex;
	private LayoutInflater inflater;
	private LinearLayout titleLayout;

	private View layoutView;
	private List<TextView> titleViews = new ArrayList<TextView>();
	private TabClickListener itemClickListener;
	private ImageView indicator;// 导航指示器

	@Override
	public void onClick(View v) {
		if (v instanceof TextView) {
			// indexOf gives the tab's place in layout order, and a listener must be set before any
			// tab is clicked.
			itemClickListener.onClick(titleViews.indexOf((TextView) v));
		}
	}

	public void setOnItemClickListener(TabClickListener listener) {
		itemClickListener = listener;
	}

	public TopTitleHorizontalScrollView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	private void init() {
		inflater = LayoutInflater.from(getContext());
		layoutView = inflater.inflate(R.layout.top_title_horizontalscrollview_layout, null);
		titleLayout = (LinearLayout) layoutView.findViewById(R.id.top_title_horizontalscrollview_titletxt_layout);
		// Only TextView children become tabs, kept in child order, and other children are skipped.
		for (int i = 0; i < titleLayout.getChildCount(); i++) {
			if (titleLayout.getChildAt(i) instanceof TextView) {
				titleViews.add((TextView) titleLayout.getChildAt(i));
				TextView tempView = (TextView) titleLayout.getChildAt(i);
				tempView.setOnClickListener(this);
			}
		}

		indicator = (ImageView) layoutView.findViewById(R.id.iv_nav_indicator);
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// The layout must hold at least one TextView tab, or get(0) throws.
		titleViews.get(0).measure(w, h);
		LinearLayout.LayoutParams indicatorParas = (LinearLayout.LayoutParams) indicator.getLayoutParams();
		// Before any tab is selected, the indicator is one fifth of the display width wide and 5
		// px tall.
		indicatorParas.width=((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()/5;
		indicatorParas.height = 5;
		indicator.setLayoutParams(indicatorParas);
		addView(layoutView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * for pagerChangeListener
	 * 
	 */
	public void setPagerChangeListenerToTextView(int index) {
		int scrollStartX = 0;
		int scrollEndX = 0;
		// For the target index, the start x sums the widths of the tabs before selectedIndex and
		// the end x sums those before index, each width plus AppUtils.dpToPx(context, 0.0f).
		// Example: with widths 100, 120 and 90, moving from tab 0 to tab 2 animates from 0 to 220.
		// An index outside the tabs turns every tab black and leaves selectedIndex unchanged.
		for (int i = 0; i < titleViews.size(); i++) {
			if (i == index) {
				if (selectedIndex < i) {// 前进效果
					for (int j = 0; j < selectedIndex; j++) {
						scrollStartX += titleViews.get(j).getWidth() + AppUtils.dpToPx(getContext(), 0.0f);
					}
					for (int j = 0; j < i; j++) {
						scrollEndX += titleViews.get(j).getWidth() + AppUtils.dpToPx(getContext(), 0.0f);
					}
					Log.i("sampleuser", "scrollStartX=" + String.valueOf(scrollStartX) + "----scrollEndX"
							+ String.valueOf(scrollEndX));

					animateIndicator(scrollStartX, scrollEndX);
				} else {// 后退效果
					for (int j = 0; j < selectedIndex; j++) {
						scrollStartX += titleViews.get(j).getWidth() + AppUtils.dpToPx(getContext(), 0.0f);
					}
					for (int j = 0; j < i; j++) {
						scrollEndX += titleViews.get(j).getWidth() + AppUtils.dpToPx(getContext(), 0.0f);
					}
					Log.i("sampleuserfanxiang", "scrollStartX=" + String.valueOf(scrollStartX) + "----scrollEndX"
							+ String.valueOf(scrollEndX));
					animateIndicator(scrollStartX, scrollEndX);

				}
				LinearLayout.LayoutParams indicatorParas = (LinearLayout.LayoutParams) indicator.getLayoutParams();
				// The indicator takes the selected tab's width; getWidth returns 0 until the tabs
				// have been laid out.
				indicatorParas.width=titleViews.get(i).getWidth()+ AppUtils.dpToPx(getContext(), 0.0f);
				indicatorParas.height = 5;
				indicator.setLayoutParams(indicatorParas);
				titleViews.get(i).setTextColor(getContext().getResources().getColor(R.color.blue_bg));
				// Stored as the start point for the next call's animation.
				selectedIndex = index;

			}else{
				titleViews.get(i).setTextColor(Color.BLACK);
			}
		}
	}

	public View getTitleView(int index) {
		return titleViews.get(index);
	}

	public interface TabClickListener {
		void onClick(int index);
	}

	/**
	 * 导航动画
	 * 
	 * @param fromXValue
	 *            开始x
	 * @param toXValue
	 *            结束x
	 */
	 public void animateIndicator(float fromXValue, float toXValue) {
	        final TranslateAnimation transAnimation = new TranslateAnimation(fromXValue, toXValue, 0, 0);
	        transAnimation.setInterpolator(new OvershootInterpolator());
	        transAnimation.setDuration(300);
	        // fillAfter keeps the indicator at toXValue after the 300 ms overshoot, which is why
	        // each move starts from a computed offset rather than from 0.
	        transAnimation.setFillEnabled(true);
	        transAnimation.setFillAfter(true);
	        indicator.startAnimation(transAnimation);
	    }

}
