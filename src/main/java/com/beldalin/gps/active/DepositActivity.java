package com.beldalin.gps.active;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldalin.gps.active.carinfo.DepositAgreementFragment;
import com.beldalin.gps.active.carinfo.DepositFragment;
import com.beldalin.gps.active.listener.DepositSelectionHolder;
import com.beldalin.gps.active.listener.PayCallback;
import com.beldalin.gps.active.listener.PayEventListener;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.BuyVipConfig;
import com.beldalin.gps.bean.QryDepositVipConfig;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The deposit screen, opened from the home tab's quick entries and the wallet: the deposits
 * (DepositType 1) in the grid page (currentItem 0), the agreement deposits (DepositType 2) in the
 * list page (currentItem 1); the chosen one is paid in PayDepositActivity.
 */
public class DepositActivity extends AppCompatActivity implements View.OnClickListener, PayCallback, PayEventListener,
		DepositSelectionHolder.DepositSelectedListener {
	public static int currentItem = 0;

	private static final String CONFIG_URL = ApiUrls.getMemberUrl() + "/QryDepositVipConfig";
	private TextView[] tabs = new TextView[2];
	private TextView moneyText;
	private Fragment[] pages = new Fragment[2];
	private QryDepositVipConfig.Da[] groups = new QryDepositVipConfig.Da[2];
	/** The deposit chosen on each page. */
	private QryDepositVipConfig.DepositConfig[] chosen = new QryDepositVipConfig.DepositConfig[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_tabs);
		((TextView) findViewById(R.id.plain_title)).setText("押金");
		tabs[0] = (TextView) findViewById(R.id.tv_tab_0);
		tabs[1] = (TextView) findViewById(R.id.tv_tab_1);
		tabs[0].setText("押金");
		tabs[1].setText("保证金");
		moneyText = (TextView) findViewById(R.id.tv_pay_money);
		((TextView) findViewById(R.id.btn_pay)).setText("缴纳押金");
		tabs[0].setOnClickListener(this);
		tabs[1].setOnClickListener(this);
		findViewById(R.id.btn_pay).setOnClickListener(this);
		DepositSelectionHolder.getInstance().setListener(this);

		currentItem = 0;
		Fragment restoredNormal = getSupportFragmentManager().findFragmentByTag("deposit_normal");
		Fragment restoredAgreement = getSupportFragmentManager().findFragmentByTag("deposit_agreement");
		DepositFragment normal = restoredNormal instanceof DepositFragment ? (DepositFragment) restoredNormal
				: DepositFragment.getInstance();
		normal.setListener((PayCallback) this);
		DepositAgreementFragment agreement = restoredAgreement instanceof DepositAgreementFragment
				? (DepositAgreementFragment) restoredAgreement : DepositAgreementFragment.getInstance();
		agreement.setListener((PayEventListener) this);
		pages[0] = normal;
		pages[1] = agreement;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (normal != restoredNormal) {
			transaction.add(R.id.fl_pay_content, normal, "deposit_normal");
		}
		if (agreement != restoredAgreement) {
			transaction.add(R.id.fl_pay_content, agreement, "deposit_agreement");
		}
		transaction.show(normal).hide(agreement).commitNow();
		showPage(0);
		loadConfigs();
	}

	@Override
	protected void onDestroy() {
		DepositSelectionHolder.getInstance().setListener(null);
		super.onDestroy();
	}

	private void loadConfigs() {
		new FinalHttp().post(CONFIG_URL, RequestParamsFactory.createAjaxParams(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				QryDepositVipConfig config;
				try {
					config = JSON.parseObject(t, QryDepositVipConfig.class);
				} catch (Exception e) {
					ToastUtil.showRes(R.string.data_error);
					return;
				}
				if (config.getS() != 1 || config.getDa() == null) {
					ToastUtil.show(config.getM());
					return;
				}
				List<QryDepositVipConfig.Da> normal = new ArrayList<>();
				List<QryDepositVipConfig.Da> agreement = new ArrayList<>();
				for (QryDepositVipConfig.Da group : config.getDa()) {
					(group.getDepositType() == 2 ? agreement : normal).add(group);
				}
				groups[0] = normal.isEmpty() ? null : normal.get(0);
				groups[1] = agreement.isEmpty() ? null : agreement.get(0);
				chosen[0] = chosen[1] = null;
				showPage(currentItem);
				((DepositFragment) pages[0]).setVipGroups(normal);
				((DepositAgreementFragment) pages[1]).setDataList(agreement);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtil.showRes(R.string.server_error);
			}
		});
	}

	private void showPage(int page) {
		currentItem = page;
		for (int i = 0; i < 2; i++) {
			tabs[i].setTextColor(i == page ? 0xffff6600 : 0xff333333);
		}
		QryDepositVipConfig.DepositConfig config = chosen[page];
		moneyText.setText(config == null ? "" : "¥" + config.getPrice());
	}

	/** "Know the deposit rule" of either page: the rule text of the group shown. */
	public void showDepositRule() {
		QryDepositVipConfig.Da group = groups[currentItem];
		new AlertDialog.Builder(this).setTitle("押金规则")
				.setMessage(group == null || group.getExplain() == null ? "" : Html.fromHtml(group.getExplain()))
				.setPositiveButton("知道了", null).show();
	}

	@Override
	public void onDepositSelected(QryDepositVipConfig.Da vipData, QryDepositVipConfig.DepositConfig config) {
		int page = vipData != null && vipData.getDepositType() == 2 ? 1 : 0;
		chosen[page] = config;
		if (page == currentItem) {
			showPage(page);
		}
	}

	@Override
	public void onDepositClicked(QryDepositVipConfig.Da vipData, QryDepositVipConfig.DepositConfig config) {
		onDepositSelected(vipData, config);
	}

	@Override
	public void onPriceSelected(BuyVipConfig.Price price) {
	}

	@Override
	public void onPriceClicked(BuyVipConfig.Price price) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_tab_0 || id == R.id.tv_tab_1) {
			int page = id == R.id.tv_tab_0 ? 0 : 1;
			getSupportFragmentManager().beginTransaction().hide(pages[1 - page]).show(pages[page]).commitNow();
			showPage(page);
		} else if (id == R.id.btn_pay) {
			QryDepositVipConfig.DepositConfig config = chosen[currentItem];
			if (config == null) {
				ToastUtil.show("请选择押金");
				return;
			}
			if (config.getIsOwn() == 1) {
				ToastUtil.show("该押金已缴纳");
				return;
			}
			Intent intent = new Intent(this, PayDepositActivity.class);
			intent.putExtra("from", "PayDeposit");
			intent.putExtra("money", "¥" + config.getPrice());
			intent.putExtra("SkuId", config.getSkuId());
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			ToastUtil.show("押金缴纳成功");
			loadConfigs();
		}
	}
}
