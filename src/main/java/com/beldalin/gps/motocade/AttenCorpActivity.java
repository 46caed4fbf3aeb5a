/*
 * Shows the followed-enterprise screen. It inflates the shared motocade layout, hides its filter
 * strip, and sets the title bar from the session flag. It hosts a single MyTeamFragment in the
 * layout container. It registers with ActivityStack in onCreate and removes itself in onDestroy.
 * It reports page start and end to PageTracker in onResume and onPause.
 */
package com.beldalin.gps.motocade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.StatusBarHelper;
import com.analytics.agent.PageTracker;
import com.ycyhe6gps.gps.R;

public class AttenCorpActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Reads the session flag that picks the title bar mode. It is created in setupViews.
     */
    private AppPreferences session;
    private Button rightButton;
    private TextView titleView;
    private HorizontalScrollView filterInfoView;
    private MyTeamFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_motocade, null);
        setContentView(contentView);
        // The transparent status bar is applied against the title bar view ly_tittle.
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        ActivityStack.getInstance().addActivity(this);
        PageTracker.init(this);
        setupViews();
    }

    private void setupViews() {
        session = new AppPreferences(this);
        filterInfoView = (HorizontalScrollView) findViewById(R.id.hs_activity_motocade_filter_info);
        filterInfoView.setVisibility(View.GONE);
        findViewById(R.id.linear_back).setOnClickListener(this::onBackClick);
        titleView = (TextView) findViewById(R.id.tv_center);
        rightButton = (Button) findViewById(R.id.btn_titlebar_right);
        // Flag 0 sets the title and shows a right button that opens RecomCorpActivity. Flag 1 only
        // hides the button. Any other value leaves both as the layout defines them.
        if (session.getSessionFlag() == 0) {
            titleView.setText("关注企业");
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("推荐企业");
            rightButton.setOnClickListener(this::onRecommendClick);
        } else if (session.getSessionFlag() == 1) {
            rightButton.setVisibility(View.GONE);
        }

        // A fragment restored by the manager is reused, so the container holds only one.
        if (getSupportFragmentManager().findFragmentById(R.id.container_activity_motocade) instanceof MyTeamFragment) {
            fragment = (MyTeamFragment) getSupportFragmentManager().findFragmentById(R.id.container_activity_motocade);
            return;
        }
        // Add, show and commit run in one transaction. The commit is asynchronous, so the fragment
        // is not attached when setupViews returns.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Otherwise a new fragment is created and kept in a field.
        fragment = new MyTeamFragment();
        fragmentTransaction.add(R.id.container_activity_motocade,fragment);
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRecommendClick(View view) {
        // The button is disabled through AppUtils before the next screen starts.
        AppUtils.disableClickTemporarily(rightButton);
        startActivity(new Intent(this, RecomCorpActivity.class));
    }
    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one given to onPageStart in onResume, so the tracker pairs
        // the two events.
        PageTracker.onPageEnd("AttenCorpActivity");
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("AttenCorpActivity");
        PageTracker.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with addActivity in onCreate, so the stack drops this activity when it is
        // destroyed.
        ActivityStack.getInstance().finishActivity(this);
    }

    //按了系统Back键时调用
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity. Every key, back included, still goes to super, and its
        // result is returned.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
