/*
 * Default news list screen; it supplies news type 0 to the shared list loading.
 */
package com.beldalin.gps.newdriverbang;

/**
 * 默认新闻界面-->getNewsType()返回0
 * 
 * 
 */
public class DefaultNewsFragment extends NewsListFragment{
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int getNewsType() {
		return 0;
	}

}
