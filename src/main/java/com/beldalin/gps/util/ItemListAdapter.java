package com.beldalin.gps.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表Adapter: 每行用util.ViewHolder复用, 子类在convert中填充一行.
 * 持有调用者传入的同一个List, 调用者改动后notifyDataSetChanged即可
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> datas;
	protected int layoutId;

	public ItemListAdapter(Context context, List<T> datas, int layoutId) {
		this.context = context;
		this.datas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, layoutId, parent, position);
		convert(holder, getItem(position));
		return holder.getRootView();
	}

	/**
	 * 填充一行
	 */
	public abstract void convert(ViewHolder holder, T item);
}
