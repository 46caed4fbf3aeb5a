/*
 * Binds the title, no-data text and branch list of ChooseBranchBankListActivity and sends taps on
 * the back row to its no-argument onClick(). unbind clears those three fields and the back row's
 * listener, and throws if it is called twice.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class ChooseBranchBankListActivity_ViewBinding implements Unbinder {
    /**
     * A null here means unbind has already run.
     */
    private ChooseBranchBankListActivity target;

    private View backView;

    @UiThread
    public ChooseBranchBankListActivity_ViewBinding(ChooseBranchBankListActivity target, View source) {
        this.target = target;

        // These lookups throw with the field name if the layout lacks the id or holds a different
        // view type.
        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_tag'", TextView.class);
        target.no_data_tv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'no_data_tv'", TextView.class);
        target.choosebranch_list = Utils.findRequiredViewAsType(source, R.id.choosebranch_list, "field 'choosebranch_list'", ListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.lay_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ChooseBranchBankListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_tag = null;
        target.no_data_tv = null;
        target.choosebranch_list = null;

        // Removing the listener drops the back row's reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
