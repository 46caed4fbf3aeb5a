/*
 * Looks up the activity's view fields by id and wires the back button, throwing if any required
 * view is missing. ButterKnife.bind in onCreate creates this binding, and onDestroy calls unbind.
 * unbind nulls the fields and detaches the click listener, and a second call throws
 * IllegalStateException.
 */
package com.beldalin.gps.motocade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldalin.gps.view.XListView;
import com.ycyhe6gps.gps.R;

public class TeamEvaluateActivity_ViewBinding implements Unbinder {
    private TeamEvaluateActivity target;
    private View backView;
    @UiThread
    public TeamEvaluateActivity_ViewBinding(final TeamEvaluateActivity activity, View source) {
        this.target = activity;
        View view;
        view = Utils.findRequiredView(source, R.id.linear_back, "field 'linear_back' and method 'onClick'");
        activity.linear_back = Utils.castView(view, R.id.linear_back, "field 'linear_back'", LinearLayout.class);
        backView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so finish is not called twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick();
            }
        });
        activity.tv_center = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tv_center'", TextView.class);
        activity.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", XListView.class);
        activity.mEmptyView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mEmptyView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeamEvaluateActivity activity = this.target;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        activity.linear_back = null;
        activity.tv_center = null;
        activity.mListView = null;
        activity.mEmptyView = null;
        // backView is kept only so its listener can be detached here.
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
