/*
 * Shows recommended enterprises with a province filter. It reuses the shared motocade layout with
 * its filter strip visible. The right button opens ProvinceSelectActivity for a result. When the
 * result comes back, it rebuilds the strip labels and the joined name string and hands the chosen
 * provinces to the hosted TeamRecruitmentFragment. ActivityStack registration and PageTracker
 * events follow the same lifecycle pattern as the followed-enterprise screen.
 */
package com.beldalin.gps.motocade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.gps.bean.Province;
import com.beldalin.gps.dictionaries.ProvinceSelectActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.StatusBarHelper;
import com.analytics.agent.PageTracker;
import com.ycyhe6gps.gps.R;

import java.util.List;

public class RecomCorpActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * The same request code is used to start the selector and to match its result.
     */
    private final int defaultCode = 0;
    private Button rightButton;
    private TextView titleView;
    private HorizontalScrollView filterScrollView;
    private LinearLayout filterContainer;
    /**
     * Holds the last selection joined with "、". It starts empty and is sent to the selector as the
     * proSel extra on each filter tap.
     */
    private String selectedNames = "";
    private List<Province> provinces;
    private TeamRecruitmentFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_motocade, null);
        setContentView(contentView);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle),true, getSupportActionBar());
        ActivityStack.getInstance().addActivity(this);
        PageTracker.init(this);
        setupViews();
    }

    private void setupViews() {
        filterScrollView = (HorizontalScrollView) findViewById(R.id.hs_activity_motocade_filter_info);
        filterContainer = (LinearLayout) findViewById(R.id.lay_activity_motocade_filter_info);
        filterScrollView.setVisibility(View.VISIBLE);
        findViewById(R.id.linear_back).setOnClickListener(this::onBackClick);
        titleView = (TextView) findViewById(R.id.tv_center);
        titleView.setText("企业推荐");
        rightButton = (Button) findViewById(R.id.btn_titlebar_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("筛选");
        rightButton.setOnClickListener(this::onFilterClick);
        // A fragment already in the container is reused. The cast assumes it is a
        // TeamRecruitmentFragment, and a new one is added only when the container is empty.
        fragment = (TeamRecruitmentFragment) getSupportFragmentManager().findFragmentById(R.id.container_activity_motocade);
        if (fragment == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = new TeamRecruitmentFragment();
            fragmentTransaction.add(R.id.container_activity_motocade,fragment);
            fragmentTransaction.show(fragment);
            fragmentTransaction.commit();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onFilterClick(View view) {
        AppUtils.disableClickTemporarily(rightButton);
        Intent intent = new Intent(this, ProvinceSelectActivity.class);
        // Passes this activity's Class, which is Serializable, under retClass, along with the
        // current names string.
        intent.putExtra("retClass", this.getClass());
        intent.putExtra("proSel", selectedNames);
        startActivityForResult(intent, defaultCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or have other codes leave the strip, the names and the
        // fragment unchanged.
        if (resultCode == RESULT_OK && requestCode == defaultCode) {
            selectedNames = "";
            filterScrollView.setVisibility(View.VISIBLE);
            filterContainer.removeAllViews();
            // The extra key must match exactly the key the selector uses to put the list.
            provinces = data.getParcelableArrayListExtra("privinces");
            if (!provinces.isEmpty()) {
                // Every name except the last gets a trailing "、". For A, B and C, selectedNames
                // becomes "A、B、C" and the strip shows the labels "A、", "B、" and "C".
                for (int i = 0; i < provinces.size(); i++) {
                    String dot = "";
                    if (i != provinces.size() - 1) {
                        dot = "、";
                    }
                    selectedNames = selectedNames + provinces.get(i).getProvinceName() + dot;
                    filterContainer.addView(createProvinceLabel(provinces.get(i).getProvinceName() + dot));
                }
            } else {
                // With an empty selection, selectedNames stays empty and the strip shows the
                // single filter string resource instead.
                filterContainer.addView(createProvinceLabel(getResources().getString(R.string.filter)));
            }
            if (fragment != null) {
                // The fragment receives the list even when it is empty, which lets it clear its
                // province filter.
                fragment.setProvinces(provinces);
            }
        }
    }

    /**
     * Builds one centred strip label at 17sp, since setTextSize without a unit uses sp, in a fixed
     * light colour.
     */
    private TextView createProvinceLabel(String provinceName) {
        TextView tv = new TextView(this);
        tv.setText(provinceName);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(17);
        tv.setTextColor(Color.parseColor("#cfdde9"));
        return tv;
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd("RecomCorpActivity");
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("RecomCorpActivity");
        PageTracker.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes this activity from the stack that onCreate added it to.
        ActivityStack.getInstance().finishActivity(this);
    }
}
