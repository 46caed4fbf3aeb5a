package com.beldalin.gps.active;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldalin.gps.active.carinfo.VipCardGridFragment;
import com.beldalin.gps.active.carinfo.VipCardListFragment;
import com.beldalin.gps.active.listener.PayCallback;
import com.beldalin.gps.active.listener.PayEventListener;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.BuyVipConfig;
import com.beldalin.gps.bean.QryDepositVipConfig;
import com.beldalin.gps.person.pay.PayHuiyuanActivity;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP plans screen: the plans of member type 1 in the list page (currentItem 0), those of type 2 in
 * the grid page (currentItem 1); the chosen price opens PayHuiyuanActivity (extras dna, headUrl
 * passed on from the VIP centre).
 */
public class PayVipCardActivity extends AppCompatActivity implements View.OnClickListener, PayCallback, PayEventListener {
	public static int currentItem = 0;

	private static final String PLANS_URL = ApiUrls.getMemberUrl() + "/BuyVipConfig";
	private TextView[] tabs = new TextView[2];
	private TextView moneyText;
	private Fragment[] pages = new Fragment[2];
	/** The price chosen on each page. */
	private BuyVipConfig.Price[] chosen = new BuyVipConfig.Price[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_tabs);
		((TextView) findViewById(R.id.plain_title)).setText("购买会员");
		tabs[0] = (TextView) findViewById(R.id.tv_tab_0);
		tabs[1] = (TextView) findViewById(R.id.tv_tab_1);
		tabs[0].setText("计单会员");
		tabs[1].setText("次卡会员");
		moneyText = (TextView) findViewById(R.id.tv_pay_money);
		((TextView) findViewById(R.id.btn_pay)).setText("立即开通");
		tabs[0].setOnClickListener(this);
		tabs[1].setOnClickListener(this);
		findViewById(R.id.btn_pay).setOnClickListener(this);

		currentItem = getIntent().getIntExtra("currentItem", 0);
		VipCardListFragment list = (VipCardListFragment) getSupportFragmentManager().findFragmentByTag("vip_list");
		VipCardGridFragment grid = (VipCardGridFragment) getSupportFragmentManager().findFragmentByTag("vip_grid");
		boolean restored = list != null && grid != null;
		if (!restored) {
			list = VipCardListFragment.getInstance();
			grid = VipCardGridFragment.getInstance();
		}
		list.setListener(this);
		grid.setListener(this);
		pages[0] = list;
		pages[1] = grid;
		if (restored) {
			getSupportFragmentManager().beginTransaction().hide(pages[1 - currentItem]).show(pages[currentItem]).commitNow();
		} else {
			getSupportFragmentManager().beginTransaction().add(R.id.fl_pay_content, list, "vip_list").add(R.id.fl_pay_content, grid, "vip_grid")
					.hide(pages[1 - currentItem]).commitNow();
		}
		showPage(currentItem);
		loadPlans();
	}

	private void loadPlans() {
		new FinalHttp().post(PLANS_URL, RequestParamsFactory.createAjaxParams(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				BuyVipConfig config;
				try {
					config = JSON.parseObject(t, BuyVipConfig.class);
				} catch (Exception e) {
					ToastUtil.showRes(R.string.data_error);
					return;
				}
				if (!"1".equals(config.getS()) || config.getDa() == null) {
					ToastUtil.show(config.getM());
					return;
				}
				List<BuyVipConfig.Da> listPlans = new ArrayList<>();
				List<BuyVipConfig.Da> gridPlans = new ArrayList<>();
				for (BuyVipConfig.Da plan : config.getDa()) {
					(plan.getMemberType() == 2 ? gridPlans : listPlans).add(plan);
				}
				((VipCardListFragment) pages[0]).setVipConfigs(listPlans);
				((VipCardGridFragment) pages[1]).setVipConfigs(gridPlans);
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
		BuyVipConfig.Price price = chosen[page];
		moneyText.setText(price == null ? "" : "¥" + price.getMemberPrice());
	}

	private void choose(int page, BuyVipConfig.Price price) {
		chosen[page] = price;
		if (page == currentItem) {
			showPage(page);
		}
		if (page == 0) {
			((VipCardListFragment) pages[0]).loadHtml(price.getExplain());
		} else {
			((VipCardGridFragment) pages[1]).loadHtml(price.getExplain());
		}
	}

	@Override
	public void onPriceSelected(BuyVipConfig.Price price) {
		choose(1, price);
	}

	@Override
	public void onPriceClicked(BuyVipConfig.Price price) {
		choose(0, price);
	}

	@Override
	public void onDepositSelected(QryDepositVipConfig.Da vipData, QryDepositVipConfig.DepositConfig config) {
	}

	@Override
	public void onDepositClicked(QryDepositVipConfig.Da vipData, QryDepositVipConfig.DepositConfig config) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_tab_0 || id == R.id.tv_tab_1) {
			int page = id == R.id.tv_tab_0 ? 0 : 1;
			getSupportFragmentManager().beginTransaction().hide(pages[1 - page]).show(pages[page]).commitNow();
			showPage(page);
		} else if (id == R.id.btn_pay) {
			BuyVipConfig.Price price = chosen[currentItem];
			if (price == null) {
				ToastUtil.show("请选择套餐");
				return;
			}
			Intent intent = new Intent(this, PayHuiyuanActivity.class);
			intent.putExtra("dna", getIntent().getStringExtra("dna"));
			intent.putExtra("headUrl", getIntent().getStringExtra("headUrl"));
			intent.putExtra("money", "¥" + price.getMemberPrice());
			intent.putExtra("SkuId", price.getSkuId());
			intent.putExtra("IsUseVoucher", price.getIsUseVoucher());
			intent.putExtra("IsUseBalances", price.getIsUseBalances());
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
