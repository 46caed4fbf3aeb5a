/*
 * Supplies pager pages from a fragment list and a title list, both set after construction. The
 * page count follows the fragment list, so the title list needs at least as many entries or
 * getPageTitle throws for the later positions.
 */
package com.beldalin.gps.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;
    List<String> titles;

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);

    }

    /**
     * 设置内容
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }


    /**
     * 设置标题
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles.get(position) : null;
    }

    @Override
    public Fragment getItem(int position) {
        // Null only when no fragments are set, and then getCount is 0, so no page is requested.
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // FragmentPagerAdapter detaches the fragment here instead of removing it, so it stays in
        // the fragment manager.
        super.destroyItem(container, position, object);
    }
}
