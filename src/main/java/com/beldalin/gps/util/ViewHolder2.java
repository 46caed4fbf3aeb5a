package com.beldalin.gps.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Adapter优化的帮助类: 子控件缓存在convertView的tag里, 同一行不重复findViewById
 */
public class ViewHolder2 {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int viewId) {
		SparseArray<View> views = (SparseArray<View>) convertView.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			convertView.setTag(views);
		}
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}
}
