/*
 * Video news list screen; type 3 also makes video rows show source and counts.
 */
package com.beldalin.gps.newdriverbang;

public class VideoNewsFragment extends NewsListFragment {
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int getNewsType() {
		return 3;
	}
}
