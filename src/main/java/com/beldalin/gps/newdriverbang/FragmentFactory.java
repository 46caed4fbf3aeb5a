/*
 * Turns a tab id string into a new list fragment: 0 ad, 1 default, 2 small picture, 3 video, 4
 * driver help.
 */
package com.beldalin.gps.newdriverbang;

import android.app.Fragment;

public class FragmentFactory {
	/**
	 * 根据id创建相应的fragment
	 */
	public static Fragment createFragment(String id) {
		Fragment fragment = null;
		// Integer.parseInt throws NumberFormatException for a non-numeric id, and any other number
		// leaves the fragment null.
		switch (Integer.parseInt(id)) {
			case 0: {
				fragment = new AdNewsFragment();
				break;
			}
			case 1: {
				fragment = new DefaultNewsFragment();
				break;
			}
			case 2: {
				fragment = new SmallPicNewsFragment();
				break;
			}
			case 3: {
				fragment = new VideoNewsFragment();
				break;
			}
			case 4: {
				fragment = new DriverHelpFragment();
			}

		}
		return fragment;
	}

}
