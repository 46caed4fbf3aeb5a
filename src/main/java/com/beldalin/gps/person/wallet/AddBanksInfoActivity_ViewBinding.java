/*
 * Implements the ButterKnife binding for AddBanksInfoActivity by looking up its views and
 * assigning them to the activity's fields. It also sends clicks on the branch field, the branch
 * row and the next button to the activity's onClick. Those three views are kept so that unbind can
 * remove their listeners and clear every field it set.
 */
package com.beldalin.gps.person.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ycyhe6gps.gps.R;

public class AddBanksInfoActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which is how a second unbind call is detected.
	 */
	private AddBanksInfoActivity target;
	private View branchView;
	private View chooseBranchLayView;
	private View nextButtonView;

	@UiThread
	public AddBanksInfoActivity_ViewBinding(AddBanksInfoActivity target, View source) {
		this.target = target;

		// The "required" lookups fail with an error naming the field when the view is absent or
		// has the wrong type.
		target.bksUnameEt = Utils.findRequiredViewAsType(source, R.id.et_bks_uname, "field 'bksUnameEt'", EditText.class);
		target.bksBankNoEt = Utils.findRequiredViewAsType(source, R.id.et_unbks_bkNo, "field 'bksBankNoEt'", EditText.class);
		target.bksBankRnameEt = Utils.findRequiredViewAsType(source, R.id.et_bks_bkRnm, "field 'bksBankRnameEt'", EditText.class);
		target.bankRcodeTv = Utils.findRequiredViewAsType(source, R.id.tv_bankRcode, "field 'bankRcodeTv'", TextView.class);
		target.bksBankCityEt = Utils.findRequiredViewAsType(source, R.id.et_bks_bkCity, "field 'bksBankCityEt'", EditText.class);
		target.bankCityCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_cityCode, "field 'bankCityCodeTv'", TextView.class);
		// This view is both a field and a click target, so it is found once as a plain View and
		// then cast for the field.
		View view = Utils.findRequiredView(source, R.id.et_bks_branch, "field 'et_bks_branch' and method 'onClick'");
		target.et_bks_branch = Utils.castView(view, R.id.et_bks_branch, "field 'et_bks_branch'", EditText.class);
		branchView = view;
		// A debouncing listener drops clicks that arrive too quickly after a click that was just
		// handled.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.choose_branch_lay, "method 'onClick'");
		chooseBranchLayView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
		nextButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		AddBanksInfoActivity target = this.target;
		// Calling unbind a second time throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.bksUnameEt = null;
		target.bksBankNoEt = null;
		target.bksBankRnameEt = null;
		target.bankRcodeTv = null;
		target.bksBankCityEt = null;
		target.bankCityCodeTv = null;
		target.et_bks_branch = null;

		// Removing the listeners stops the views from keeping a reference to the activity after it
		// is unbound.
		branchView.setOnClickListener(null);
		branchView = null;
		chooseBranchLayView.setOnClickListener(null);
		chooseBranchLayView = null;
		nextButtonView.setOnClickListener(null);
		nextButtonView = null;
	}
}
