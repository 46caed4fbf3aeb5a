/*
 * Binds and clears the activity's annotated view fields. The constructor looks up each of the
 * eleven views by id in the source view and assigns it to the target. Each lookup fails if the id
 * is absent or the view has the wrong type. unbind sets all eleven fields back to null, and the
 * stored target reference lets it detect a second call.
 */
package com.beldalin.gps.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldalin.gps.view.CycleViewPager;
import com.ycyhe6gps.gps.R;

public class E6ActivityCheduiDetail_ViewBinding implements Unbinder {
    private E6ActivityCheduiDetail target;

    @UiThread
    public E6ActivityCheduiDetail_ViewBinding(E6ActivityCheduiDetail target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is not found or the view is not of the given
        // class, and the quoted field name appears in that error.
        target.viewPager_pic = Utils.findRequiredViewAsType(source, R.id.viewpager_pic, "field 'viewPager_pic'", CycleViewPager.class);
        target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_person_detail_username, "field 'mTvUsername'", TextView.class);
        target.img_person_main_auds = Utils.findRequiredViewAsType(source, R.id.img_person_main_auds, "field 'img_person_main_auds'", ImageView.class);
        target.tv_person_audsate = Utils.findRequiredViewAsType(source, R.id.tv_person_audsate, "field 'tv_person_audsate'", TextView.class);
        target.mBtnModifiedData = Utils.findRequiredViewAsType(source, R.id.btn_comfirm, "field 'mBtnModifiedData'", Button.class);
        target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", ScrollView.class);
        target.tv_corp_name = Utils.findRequiredViewAsType(source, R.id.tv_corp_name, "field 'tv_corp_name'", TextView.class);
        target.tv_corp_address = Utils.findRequiredViewAsType(source, R.id.tv_corp_address, "field 'tv_corp_address'", TextView.class);
        target.tv_main_cartype = Utils.findRequiredViewAsType(source, R.id.tv_main_cartype, "field 'tv_main_cartype'", TextView.class);
        target.tv_main_line = Utils.findRequiredViewAsType(source, R.id.tv_main_line, "field 'tv_main_line'", TextView.class);
        target.btn_titlebar_right = Utils.findRequiredViewAsType(source, R.id.btn_titlebar_right, "field 'btn_titlebar_right'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        E6ActivityCheduiDetail target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the check above catches any repeated call.
        this.target = null;

        // From here on, the activity's view fields are null. The activity calls this from
        // onDestroy, so callbacks that arrive later see null views, as the sv_content check in
        // onFailure expects.
        target.viewPager_pic = null;
        target.mTvUsername = null;
        target.img_person_main_auds = null;
        target.tv_person_audsate = null;
        target.mBtnModifiedData = null;
        target.sv_content = null;
        target.tv_corp_name = null;
        target.tv_corp_address = null;
        target.tv_main_cartype = null;
        target.tv_main_line = null;
        target.btn_titlebar_right = null;
    }
}
