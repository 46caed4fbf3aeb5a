/*
 * Hosts the gift voucher screen: a ViewPager of one or two fragments under a TabLayout. With a
 * non-empty "padid" extra, it shows only an UnGiftFragment that receives that padid, hides the
 * tabs and changes the title. Without one, it also adds a HasGiftFragment, giving two tabs. It
 * registers a receiver for "ACTION_CLOSE_GIFT" in onCreate that finishes the screen, and
 * unregisters it in onDestroy. The title bar's right button opens the usage rules page. The back
 * button goes to StartActivity when no other activity remains in ActivityStack.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.analytics.agent.PageTracker;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.main.LotteryRuleActivity;
import com.beldalin.gps.main.StartActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarHelper;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

public class GiftVoucherActivity extends AppCompatActivity {

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.ll_tab)
    LinearLayout ll_tab;
    @BindView(R.id.tv_weiduihuan)
    TextView tv_weiduihuan;
    @BindView(R.id.tv_yiduihuan)
    TextView tv_yiduihuan;

    private VoucherPagerAdapter pagerAdapter;
    private Activity activity;
    private Unbinder unbinder;
    private List<Fragment> fragments;
    private String rulesUrl = ApiUrls.getBaseUrl() + "/Share/GiftVoucherRules";

    private String padId;

    public static void start(Activity act, String padId) {
        Intent intent = new Intent(act, GiftVoucherActivity.class);
        intent.putExtra("padid", padId);
        act.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_voucher);

        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        activity = this;
        fragments = new ArrayList<>();
        // Read only from the intent. No saved state is restored, so recreation relies on the
        // original intent still carrying it.
        padId = getIntent().getStringExtra("padid");
        ActivityStack.getInstance().addActivity(this);
        PageTracker.init(this);

        // Must follow the padId read, because the title depends on whether padId is empty.
        initTitleBar();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CLOSE_GIFT");
        // This is a context-registered receiver, so broadcasts sent through LocalBroadcastManager
        // do not reach it.
        registerReceiver(closeReceiver, filter);

        tablayout.setTabMode(TabLayout.MODE_FIXED);

        tablayout.addTab(tablayout.newTab().setText("未兑换"));
        tablayout.addTab(tablayout.newTab().setText("已兑换"));


        UnGiftFragment fragment0 = new UnGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putString("padid", padId);
        fragment0.setArguments(bundle);
        fragments.add(fragment0);

        // A non-empty padId means one page, and the tab strip is hidden. An empty or null padId
        // leads to the two-page layout.
        if (!TextUtils.isEmpty(padId)) {
            tablayout.setVisibility(View.GONE);

        } else {
            HasGiftFragment fragment1 = new HasGiftFragment();
            fragments.add(fragment1);
        }

        pagerAdapter = new VoucherPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);

        // setupWithViewPager rebuilds the tabs from the adapter, so the visible titles come from
        // getPageTitle.
        tablayout.setupWithViewPager(viewpager);
        tablayout.setTabsFromPagerAdapter(pagerAdapter);

    }

    public void initTitleBar() {
        String centerTitle = "";
        if (!TextUtils.isEmpty(padId)) {
            centerTitle = "已兑换的礼品";
        } else {
            centerTitle = "礼品券";
        }

        LinearLayout linearBack = (LinearLayout) findViewById(R.id.linear_back);
        TextView textTitle = (TextView) findViewById(R.id.tv_center);
        textTitle.setText(centerTitle);
        Button btnRight = (Button) findViewById(R.id.btn_titlebar_right);
        btnRight.setText("使用说明");
        btnRight.setTextSize(17);
        btnRight.setVisibility(View.VISIBLE);

        btnRight.setOnClickListener(view -> onRuleClick(view));
        linearBack.setOnClickListener(view -> onBackClick(view));

    }

    private void onRuleClick(View view) {
        LotteryRuleActivity.start(activity, rulesUrl, "使用说明");
    }

    /**
     * Both branches finish this screen. With a stack size of 1 or less, StartActivity is started
     * first so the user does not leave the app.
     */
    private void onBackClick(View view) {
        // Open the start screen when this is the last activity left
        if (ActivityStack.getInstance().getActivityMap().size() <= 1) {
            startActivity(new Intent(activity, StartActivity.class));
            activity.finish();
        } else {
            activity.finish();
        }
    }


    /**
     * Serves the fragment instances from the list built in onCreate. The count and positions
     * therefore follow that list: one page with a padId, two without.
     */
    class VoucherPagerAdapter extends FragmentStatePagerAdapter {
        private FragmentManager fragmentManager;

        public VoucherPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            fragmentManager = fm;
        }

        private List<Fragment> fragments;

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            // Titles follow the fixed order unredeemed, then redeemed. Any position past 1 gets an
            // empty title.
            if (position == 0) {
                title = "未兑换";
            } else if(position == 1){
                title = "已兑换";
            }
            return title;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        unregisterReceiver(closeReceiver);
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * Initialized with the instance, so it already exists when onCreate registers it. Only the
     * close action finishes the activity.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_CLOSE_GIFT".equals(intent.getAction())) {
                finish();
            }
        }
    };
}
