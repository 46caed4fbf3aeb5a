package com.beldalin.gps.person.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 开票: type "1" (from the wallet) lists the orders that can be invoiced, to choose and apply for
 * (ApplyInvoiceActivity.startFromOrders), with the way to the invoice history; type "2" lists the
 * orders of the invoice invid.
 */
public class InvoiceAcitivity extends AppCompatActivity {

    private String orderListUrl = ApiUrls.getBaseUrl() + "/AppV48/GetInvoiceOrders";
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView lv_orders;
    private TextView tv_total;
    private boolean choosing;

    public static void start(Context context, String type, String invid) {
        context.startActivity(new Intent(context, InvoiceAcitivity.class).putExtra("type", type).putExtra("invid", invid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_orders);
        choosing = !"2".equals(getIntent().getStringExtra("type"));
        ((TextView) findViewById(R.id.plain_title)).setText(choosing ? "申请开票" : "开票运单");
        lv_orders = (ListView) findViewById(R.id.lv_orders);
        tv_total = (TextView) findViewById(R.id.tv_total);
        adapter = new ArrayAdapter<>(this, choosing ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, rows);
        lv_orders.setChoiceMode(choosing ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_NONE);
        lv_orders.setAdapter(adapter);
        lv_orders.setOnItemClickListener((parent, view, position, id) -> tv_total.setText("合计：" + chosenTotal() + "元"));
        findViewById(R.id.ll_apply).setVisibility(choosing ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_history).setOnClickListener(v -> startActivity(new Intent(this, InvoiceHistoryAcitivity.class)));
        findViewById(R.id.tv_apply).setOnClickListener(v -> apply());
        loadOrders();
    }

    private String chosenTotal() {
        BigDecimal total = BigDecimal.ZERO;
        SparseBooleanArray checked = lv_orders.getCheckedItemPositions();
        for (int i = 0; i < orders.size(); i++) {
            if (checked != null && checked.get(i)) {
                total = total.add(new BigDecimal(orders.get(i).getString("mon")));
            }
        }
        return total.setScale(2).toPlainString();
    }

    private void apply() {
        StringBuilder oids = new StringBuilder();
        SparseBooleanArray checked = lv_orders.getCheckedItemPositions();
        for (int i = 0; i < orders.size(); i++) {
            if (checked != null && checked.get(i)) {
                oids.append(oids.length() > 0 ? "," : "").append(orders.get(i).getString("oid"));
            }
        }
        if (oids.length() == 0) {
            ToastUtil.show("请选择要开票的运单");
            return;
        }
        ApplyInvoiceActivity.startFromOrders(this, oids.toString(), chosenTotal());
    }

    private void loadOrders() {
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        if (!choosing) {
            params.put("invid", getIntent().getStringExtra("invid"));
        }
        new FinalHttp().post(orderListUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject obj = JSON.parseObject(t);
                    if (!"1".equals(obj.getString("s"))) {
                        ToastUtil.show(obj.getString("m"));
                        return;
                    }
                    JSONArray da = obj.getJSONArray("da");
                    orders.clear();
                    rows.clear();
                    for (int i = 0; da != null && i < da.size(); i++) {
                        JSONObject order = da.getJSONObject(i);
                        orders.add(order);
                        rows.add(order.getString("shipno") + "  " + order.getString("fC") + "-" + order.getString("tC") + "  " + order.getString("mon") + "元");
                    }
                    adapter.notifyDataSetChanged();
                    if (rows.isEmpty()) {
                        ToastUtil.show("暂无可开票的运单");
                    }
                } catch (Exception e) {
                    ToastUtil.show(R.string.data_error);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtil.show(R.string.server_error);
            }
        });
    }
}
