package com.beldalin.gps.mvp.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the MVP screens: sets the layout, binds the views, then runs the steps a screen fills in, in
 * order (presenter, views, listeners, data), and loads its data behind a loading dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        unbinder = ButterKnife.bind(this);
        initPresenter();
        initAllViews(savedInstanceState);
        setListeners();
        initData();
        loadingDialog = ProgressDialog.show(this, null, "加载中...");
        getData();
    }

    public abstract int getContentViewId();

    public abstract void initAllViews(Bundle savedInstanceState);

    public abstract void setListeners();

    protected abstract void initPresenter();

    public abstract void initData();

    protected abstract void getData();

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        unbinder.unbind();
        super.onDestroy();
    }
}
