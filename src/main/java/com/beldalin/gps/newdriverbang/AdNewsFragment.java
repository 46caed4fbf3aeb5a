/*
 * Ad news list screen; it supplies news type 1 to the shared list loading.
 */
package com.beldalin.gps.newdriverbang;

/**
 * 广告新闻界面-->getNewsType()返回1
 * 
 * 
 */
public class AdNewsFragment extends NewsListFragment{
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int getNewsType() {
		return 1;
	}

}
