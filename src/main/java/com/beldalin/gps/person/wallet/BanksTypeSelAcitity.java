/*
 * Shows a searchable list of bank types and returns the one the user picks to the calling
 * activity. onCreate reads the full list from the intent, wires a text watcher that narrows the
 * list as the user types, and installs an adapter whose list reference the watcher swaps between a
 * filtered copy and the full list. Tapping a row reads from that current list, puts the bank
 * type's id and name into the result and finishes.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.analytics.agent.PageTracker;
import com.beldalin.gps.bean.BankTypeBean;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarHelper;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

public class BanksTypeSelAcitity extends AppCompatActivity {

    @BindView(R.id.et_bksName)
    EditText  bkTypeNmEt;

    @BindView(R.id.lst_bank_type)
    ListView bkTypeLst;

    private Unbinder unbinder;

    private BankTypeAdapter adapter;

    /**
     * Full, unfiltered list from the intent extra; stays null if the intent carries no such extra,
     * and is never modified by filtering.
     */
    private List<BankTypeBean> bankTypes = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bank_type_lst);

        StatusBarHelper.instance.applyTransparentStatusBar(this,findViewById(R.id.ly_tittle),true,this.getSupportActionBar());
        //Butter knife
        unbinder = ButterKnife.bind(this);

        // Registered here and removed again in onDestroy.
        ActivityStack.getInstance().addActivity(this);
        PageTracker.init(this);

        findViewById(R.id.linear_back).setOnClickListener(v -> onBackClicked(v));
        ((TextView)findViewById(R.id.tv_center)).setText("选择银行");

        if (getIntent() != null) {
            // Unchecked cast: the caller must put a serializable List of BankTypeBean under this
            // key.
            bankTypes = (List<BankTypeBean>) getIntent().getSerializableExtra("bkTpDataLst");
        }
        // The watcher uses adapter, which setupList creates next; it only runs on a text change,
        // by which time adapter is assigned.
        setupSearch();
        setupList();
    }

    private void onBackClicked(View view) {
        finish();
    }

    public void setupSearch() {

        bkTypeNmEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // With no list from the intent, typing leaves the list as it is.
                if (bankTypes != null) {
                    String cont = bkTypeNmEt.getText().toString();
                    // Non-empty text keeps, in their original order, the entries whose name
                    // contains the text (case-sensitive); for names "ICBC" and "CCB", typing "CB"
                    // keeps both and "IC" keeps only the first.
                    if (!"".equals(cont)) {
                        int index = bankTypes.size();
                        List<BankTypeBean> bankTps = new ArrayList<>();
                        for (int i = 0; i < index; i++) {
                            if (bankTypes.get(i).getBkTpName().contains(cont)) {
                                bankTps.add(bankTypes.get(i));
                            }
                        }
                        // Replaces the adapter's list reference; notifyDataSetChanged makes the
                        // ListView redraw from it.
                        adapter.setBankTypes(bankTps);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Empty text puts the full list object back.
                        adapter.setBankTypes(bankTypes);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setupList() {

        adapter = new BankTypeAdapter(this,bankTypes);
        bkTypeLst.setAdapter(adapter);
        bkTypeLst.setOnItemClickListener((parent, view, position, id) -> onBankItemClick(parent,view,position,id));
    }

    private void onBankItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes the adapter's current list, so after filtering it selects the row
        // actually shown, not the entry at that index in the full list.
        BankTypeBean bankTp = adapter.getBankTypes().get(position);
        Intent data = new Intent();
        data.putExtra("bankTypeId",bankTp.getBkTpId());
        data.putExtra("bankTypeName",bankTp.getBkTpName());
        // The caller reads the choice under the keys "bankTypeId" and "bankTypeName".
        setResult(Activity.RESULT_OK,data);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same page name as in onResume, so start and end events pair up.
        PageTracker.onPageEnd("BanksTypeSelAcitity");
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("BanksTypeSelAcitity");
        PageTracker.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }

        ActivityStack.getInstance().finishActivity(this);
    }


    /**
     * Renders each bank type's name; its list is the full or filtered list set by the search
     * watcher.
     */
    class BankTypeAdapter extends BaseAdapter {

        private Activity activity;

        private List<BankTypeBean> bankTypes;

        public BankTypeAdapter(Activity activity,List<BankTypeBean> bankTypes) {
            this.activity = activity;
            this.bankTypes = bankTypes;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so the list shows empty when no data came with the
            // intent.
            return bankTypes == null ? 0 : bankTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return bankTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused; only its name text is rebound.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.bank_type_item,null);
            }

            TextView nameTv = (TextView) convertView.findViewById(R.id.tv_bank_type_name);
            nameTv.setText(bankTypes.get(position).getBkTpName());

            return convertView;
        }

        public List<BankTypeBean> getBankTypes() {
            return bankTypes;
        }

        public void setBankTypes(List<BankTypeBean> bankTypes) {
            this.bankTypes = bankTypes;
        }
    }
}
