package com.beldalin.gps.drivercommunity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Serves the prebuilt fragments in list order; getItem(int) returns the page fragment for a position.
 */
public class PicPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * 页面列表
     */
    private ArrayList<Fragment> fragments;

    /**
     * 默认构造器
     *
     * @param fm
     * @param mPics
     */
    public PicPagerAdapter(FragmentManager fm, ArrayList<Fragment> mPics) {
        super(fm);
        this.fragments = mPics;
    }

    @Override
    public Fragment getItem(int arg0) {
        return fragments.get(arg0);
    }

    @Override
    public int getCount() {
        // The page count follows the shared list, so the list must not change while it is attached
        // to the pager.
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
