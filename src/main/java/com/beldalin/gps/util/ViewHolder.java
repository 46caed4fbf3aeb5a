package com.beldalin.gps.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter优化的帮助类
 */
public class ViewHolder {

	// 提高ListView效率的三种方式： 1.复用convertView,2.ViewHolder设计模式 3.减少findViewById的次数
	private SparseArray<View> views; // 存放控件的集合
	private View rootView; // 代表converView
	private int position; // 代表第几条条目

	// 初始化操作
	private ViewHolder(Context context, int layoutId, ViewGroup parent,
			int position) {
		this.views = new SparseArray<View>();
		this.position = position;
		this.rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get() depends on this tag: a convertView inflated anywhere else has no holder and makes
		// the cast return null.
		rootView.setTag(this);
	}

	/**
	 * 获取viewHolder
	 * 
	 * @param context
	 * @param convertView
	 * @param layoutId
	 *            布局文件的id
	 * @param parent
	 * @param position
	 *            代表条目
	 * @return
	 */
	public static ViewHolder get(Context context, View convertView, int layoutId, ViewGroup parent, int position) {
		if (convertView == null) {
			return new ViewHolder(context, layoutId, parent, position);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// A reused holder keeps its cached views and only updates the position.
			holder.position = position;
			return holder;
		}
	}

	/**
	 * 返回rootView
	 * 
	 * @return
	 */
	public View getRootView() {
		return rootView;
	}

	/**
	 * @param <T> 泛型
	 * @param viewId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int viewId) {
		View view = views.get(viewId);// 查找集合中有没有控件
		// A missing id is looked up again on every call, because null is stored and then read back
		// as not found.
		if (view == null) {
			//表示集合中没有
			view = rootView.findViewById(viewId);// 通过findViewById去查找控件
			views.put(viewId, view);// 添加到集合中
		}
		return (T) view;
	}

	/**
	 * 返回条目的位置
	 * 
	 * @return
	 */
	public int getPosition() {
		return position;
	}
	
}
