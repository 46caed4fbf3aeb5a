/*
 * Small-picture news list screen; it supplies news type 2 to the shared list loading.
 */
package com.beldalin.gps.newdriverbang;

/**
 * 小图新闻界面--getNewsType()返回2
 * 
 * 
 */
public class SmallPicNewsFragment extends NewsListFragment{
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int getNewsType() {
		return 2;
	}

}
