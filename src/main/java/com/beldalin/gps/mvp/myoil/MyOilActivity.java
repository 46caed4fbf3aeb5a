/*
 * Shows two pages in a ViewPager: OilListFragment at index 0 and OilCardListFragment at index 1,
 * with two tab labels and a title above them. Tab clicks and page swipes both go through
 * setCurrentPage, which restyles both labels and the title. Clicks also move the pager; swipes do
 * not, because the pager has already moved. initData fills in arguments for the fragments that
 * initAllViews creates, so it needs initAllViews to have run first. The appKey extra from the
 * launching intent is handed to both fragments.
 */
package com.beldalin.gps.mvp.myoil;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.beldalin.gps.mvp.base.BaseActivity;
import com.beldalin.gps.mvp.base.BaseFragment;
import com.beldalin.gps.mvp.myoil.oilfra.OilCardListFragment;
import com.beldalin.gps.mvp.myoil.oilfra.OilListFragment;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

//我的加油
public class MyOilActivity extends BaseActivity {
    private static String TAG = "MyOilActivity";

    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.vp_content)
    ViewPager vp_content;
    @BindView(R.id.tv_oil_list)
    TextView tv_oil_list;
    @BindView(R.id.tv_oil_card_list)
    TextView tv_oil_card_list;
    @BindView(R.id.tv_tag)
    TextView tv_tag;


    /**
     * List order sets the page index that setCurrentPage and onClick rely on.
     */
    private List<BaseFragment> fragmentList;
    private ViewPagerAdapter viewPagerAdapter;
    private OilListFragment oilListFragment;//加油站列表
    private OilCardListFragment oilCardListFragment;//我的加油卡列表


    @Override
    public int getContentViewId() {
        return R.layout.activity_my_oil;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        fragmentList = new ArrayList<>();
        oilListFragment = new OilListFragment();
        oilCardListFragment = new OilCardListFragment();
        fragmentList.add(oilListFragment);
        fragmentList.add(oilCardListFragment);

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        vp_content.setAdapter(viewPagerAdapter);
        vp_content.setOnPageChangeListener(pageChangeListener);

        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        // The back area closes the activity through the shared onClick.
        lay_back.setOnClickListener(this::onClick);
        lay_back.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void setListeners() {
        tv_oil_list.setOnClickListener(this::onClick);
        tv_oil_card_list.setOnClickListener(this::onClick);
    }

    /**
     * Routes the three clickable views. Tab clicks pass true so that the pager is moved as well.
     */
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.tv_oil_list:
                setCurrentPage(0, true);
                break;
            case R.id.tv_oil_card_list:
                setCurrentPage(1, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initPresenter() {

    }

    private String appKey;

    @Override
    public void initData() {
        // appKey stays null when the intent has no such extra, and the fragments then receive a
        // null value.
        if (getIntent() != null) {
            appKey = getIntent().getStringExtra("appKey");
        }
        // Both fragments get the same Bundle instance holding one appKey.
        Bundle bundle = new Bundle();
        bundle.putString("appKey", appKey);
        oilListFragment.setArguments(bundle);
        oilCardListFragment.setArguments(bundle);

        // Starts on the first page with its tab styled as selected.
        setCurrentPage(0, true);
    }

    @Override
    protected void getData() {
        // Nothing is loaded here; the loading indicator is just dismissed.
        hideLoading();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {


        /**This method will be invoked when a new page becomes selected. Animation is not
         * necessarily complete.*/
        @Override
        public void onPageSelected(int position) {
            // Passes false because the pager is already showing this page, so only the labels and
            // title need updating.
            setCurrentPage(position, false);
        }


        /**
         * This method will be invoked when the current page is scrolled, either as part
         * of a programmatically initiated smooth scroll or a user initiated touch scroll.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        /**
         * Called when the scroll state changes.
         * */
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Drawables are loaded through ContextCompat, so this also runs below API 21. The annotation
     * only silences lint.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setCurrentPage(int position, boolean changePage) {
        // Only positions 0 and 1 are highlighted; any other value leaves both tabs grey and shows
        // the card-list title.
        tv_oil_list.setTextColor(getResources().getColor(position == 0 ? R.color.color_36a1df : R.color.color_999999));
        tv_oil_list.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, position == 0 ? R.mipmap.oil_station_selected : R.mipmap.oil_station_unselected), null, null);
        tv_oil_card_list.setTextColor(getResources().getColor(position == 1 ? R.color.color_36a1df : R.color.color_999999));
        tv_oil_card_list.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, position == 1 ? R.mipmap.oil_card_selected : R.mipmap.oil_card_unselected), null, null);

        if (changePage) {
            vp_content.setCurrentItem(position);
        }
        tv_tag.setText(getResources().getText(position == 0 ? R.string.oil_station_list : R.string.oil_card_list));
    }


    /**
     * Hands the pager the fragment instances built in initAllViews instead of creating new ones
     * per position.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragmentList;

        public ViewPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            fragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // A null list means no pages.
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }
}
