/*
 * Full-screen pager over a list of picture addresses, one PicPageFragment per address, opened
 * through start with a starting index and an option to mark pictures for deletion. initPictures
 * builds the fragments and the static deleteFlags array. The page listener keeps the index label
 * and select button in step with the shown page, and the button toggles both the fragment's
 * selected flag and that page's entry in deleteFlags. onDestroy turns the flags into a list of
 * indexes and sends it in a delete_pic broadcast.
 */
package com.beldalin.gps.drivercommunity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarHelper;
import com.analytics.agent.PageTracker;

import java.util.ArrayList;

public class ViewPagerActivity extends AppCompatActivity {

    /**
     * Starting page taken from the intent.
     */
    private int position = 0;
    private ViewPager pager;

    private TextView indicator;
    private ImageView selectButton; // 选择(是否删除)的按钮

    private ArrayList<String> picUrls;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Page the select button acts on; only onPageSelected sets it, so it stays 0 until a page
     * change is reported.
     */
    private int currentPos; // 当前的位置
    private Activity activity;
    /**
     * Static, so it outlives this activity and is shared by every instance; initPictures replaces
     * it on each open and sets it to null when there are no pictures.
     */
    public static int[] deleteFlags; // 用来标记被选中要删除的图片, 1表示选中

    /**
     * 显示图片(适用网络图片)
     *
     * @param activity
     * @param pos
     * @param picUrls
     * @param isModify 如果为true表明需要选择删除功能
     */
    public static void start(Activity activity, int pos, ArrayList<String> picUrls, boolean isModify) {
        Intent intent = new Intent(activity, ViewPagerActivity.class);
        intent.putExtra("picUrls", picUrls); // 图片地址
        intent.putExtra("position", pos);
        intent.putExtra("isModify", isModify);
        activity.startActivity(intent);
        // The opening zoom pairs with the zoom_out used when the pager closes.
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.hold);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        View rootView = LayoutInflater.from(this).inflate(com.ycyhe6gps.gps.R.layout.viewpager, null);
        setContentView(rootView);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(com.ycyhe6gps.gps.R.id.ly_tittle), true, getSupportActionBar());

        activity = this;
        ActivityStack.getInstance().addActivity(activity);
        PageTracker.init(activity);
        pager = (ViewPager) findViewById(com.ycyhe6gps.gps.R.id.vp_content);
        indicator = (TextView) findViewById(com.ycyhe6gps.gps.R.id.tv_indicator);
        selectButton = (ImageView) findViewById(com.ycyhe6gps.gps.R.id.img_select);

        position = getIntent().getIntExtra("position", 0);
        // 判断是否需要删除功能
        if (getIntent().getBooleanExtra("isModify", false))
            selectButton.setVisibility(View.VISIBLE);
        else
            selectButton.setVisibility(View.GONE);
        initPictures();
    }

    /**
     *
     * 解析Intent中的数据添加到view中
     */
    public void initPictures() {
        picUrls = getIntent().getStringArrayListExtra("picUrls");
        // With no URLs, nothing is set up: no adapter, no listeners, and deleteFlags is cleared.
        if (picUrls == null || picUrls.size() == 0) {
            deleteFlags = null;
            return;
        }
        // One fragment per address, in list order, each given its URL as the picUrl argument
        // PicPageFragment reads.
        for (int i = 0; i < picUrls.size(); i++) {
            PicPageFragment fragment = new PicPageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("picUrl", picUrls.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // One flag per picture, all 0 (keep) until the button sets one to 1.
        deleteFlags = new int[fragments.size()];
        // Shown from 1, so opening at position 2 of 5 reads 3/5.
        indicator.setText(position + 1 + "/" + fragments.size());
        pager.setAdapter(new PicPagerAdapter(getSupportFragmentManager(), fragments));

        // 设置页面切换监听事件
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPos = position;
                indicator.setText(position + 1 + "/" + fragments.size());
                // The icon is read back from the fragment, so returning to a page shows whether it
                // was marked.
                if (((PicPageFragment) fragments.get(position)).isSelected()) {
                    selectButton.setImageResource(com.ycyhe6gps.gps.R.mipmap.view_pic_select);
                } else {
                    selectButton.setImageResource(com.ycyhe6gps.gps.R.mipmap.view_pic_unselect);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Keeps the two flags opposite: selected true goes with flag 0, selected false
                    // with flag 1.
                    PicPageFragment fragment = (PicPageFragment) fragments.get(currentPos);
                    if (fragment.isSelected()) {
                        selectButton.setImageResource(com.ycyhe6gps.gps.R.mipmap.view_pic_unselect);
                        deleteFlags[currentPos] = 1;
                        fragment.setSelected(false);
                    } else {
                        selectButton.setImageResource(com.ycyhe6gps.gps.R.mipmap.view_pic_select);
                        deleteFlags[currentPos] = 0;
                        fragment.setSelected(true);
                    }
                } catch (Exception e) { }
            }
        });

        // Runs after the listener and button are set up.
        pager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        // Sent whenever pictures were loaded, even with none marked; flags {0,1,1} send [1, 2],
        // and flags {0,0} send an empty list.
        if (deleteFlags != null && deleteFlags.length > 0) {
            ArrayList<Integer> deletes = new ArrayList<Integer>();
            for (int i = 0; i < deleteFlags.length; i++) {
                if (deleteFlags[i] == 1) // 表示要删除
                    deletes.add(i);
            }
            // The index list travels as a Serializable ArrayList extra named data.
            sendBroadcast(new Intent("delete_pic").putExtra("data", deletes));
        }
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd("ViewPagerActivity");
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("ViewPagerActivity");
        PageTracker.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the zoom-out animation before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            activity.overridePendingTransition(R.anim.hold, R.anim.zoom_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
