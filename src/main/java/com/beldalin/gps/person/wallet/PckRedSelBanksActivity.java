/*
 * Lets the user pick one bound bank card for a withdrawal and forwards the choice to a password
 * step. onCreate reads the stored bank JSON plus the type and amount extras, then showBanks
 * appends one inflated row per card to hasBksLay and marks row 0 as selected. Selection state is
 * kept in each row's image tag, "1" for selected and "0" otherwise. submitSelectedBank scans those
 * tags for the first selected position and uses it to index the banks list, so rows and list
 * entries must stay in the same order.
 */
package com.beldalin.gps.person.wallet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.analytics.agent.PageTracker;
import com.beldalin.gps.application.AppPreferences;
import com.beldalin.gps.bean.BsBanksBean;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarHelper;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import java.util.List;

public class PckRedSelBanksActivity extends AppCompatActivity {
    @BindView(R.id.tv_type)
    TextView typeTv;
    @BindView(R.id.tv_pckAmt)
    TextView pckAmtTv;
    @BindView(R.id.lay_hasBks)
    LinearLayout hasBksLay;
    @BindView(R.id.btn_next_submit)
    Button nextOrSmtBtn;
    @BindView(R.id.tv_tishi)
    TextView tv_tishi;
    private Unbinder unbinder;
    private String type, pckAmount;
    /**
     * Filled by showBanks; submitSelectedBank indexes it by row position, so its order must match
     * hasBksLay's child order.
     */
    private List<BsBanksBean> banks = null;
    /**
     * client holds shared settings; userClient is constructed with the phone number read from
     * client, and it is where the bank JSON and the password flag are read.
     */
    private AppPreferences client, userClient;
    private String banksJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_banks);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true,getSupportActionBar());
        // Binding has to happen before typeTv and pckAmtTv are used a few lines below.
        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);
        PageTracker.init(this);
        client = new AppPreferences(this);
        // Must come after client is created because it needs client's phone number.
        userClient = new AppPreferences(this, client.getPhoneNum());
        banksJson = userClient.getBsBanks();
        type = getIntent().getStringExtra("type");
        pckAmount = getIntent().getStringExtra("pckAmt");
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        ((TextView)findViewById(R.id.tv_center)).setText("余额提现");
        typeTv.setText(type);
        pckAmtTv.setText(pckAmount);
        showBanks();
    }

    private void onBackClick(View v) {
        finish();
    }

    public void showBanks() {
        // Parses the stored JSON on each call, and rows are appended to hasBksLay without clearing
        // it, so it is called once, from onCreate.
        banks = BsBanksBean.json2BeanLst(banksJson);
        int mLength = banks.size();

        for (int i = 0; i < mLength; i++) {
            View view = getLayoutInflater().inflate(R.layout.select_banks_item, null);
            TextView tvBksName = (TextView) view.findViewById(R.id.tv_banksName);
            tvBksName.setText(banks.get(i).getBankRname());
            TextView tvBkInfo = (TextView) view.findViewById(R.id.tv_banks_inf);
            // The hidden info text holds the whole bank record serialized back to JSON.
            tvBkInfo.setText(BsBanksBean.parse2json(banks.get(i)).toString());
            TextView tvSubBksNo = (TextView) view.findViewById(R.id.tv_subsBksNo);
            String sNo = banks.get(i).getBankNo();
            // Shows only the last four characters of the card number; a number shorter than four
            // characters makes substring throw.
            tvSubBksNo.setText(sNo.substring(sNo.length() - 4));
            ImageView imgSelected = (ImageView) view.findViewById(R.id.img_isSelBks);

            //change for bank view color
            TextView tvBLeft = (TextView) view.findViewById(R.id.tv_subBksLeft);
            TextView tvBRight = (TextView) view.findViewById(R.id.tv_subBksRight);
            tvBksName.setTextColor(getResources().getColor(R.color.black_text));
            tvBLeft.setTextColor(getResources().getColor(R.color.black_text));
            tvSubBksNo.setTextColor(getResources().getColor(R.color.black_text));
            tvBRight.setTextColor(getResources().getColor(R.color.black_text));

            // The first card starts selected, so submitting without touching any row picks index
            // 0.
            if (i == 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sus);
                imgSelected.setImageBitmap(bitmap);
                imgSelected.setTag("1");
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_susun);
                imgSelected.setImageBitmap(bitmap);
                imgSelected.setTag("0");
            }
            // The row index is stored as the tag; the click handler compares it against each child
            // position to find the tapped row.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    // Walks every row: the tapped row toggles its tag between "1" and "0", and
                    // every other row is set to "0". At most one row is therefore selected, and
                    // tapping the selected row leaves none selected.
                    int count = hasBksLay.getChildCount();
                    for (int i = 0; i < count; i++) {
                        ImageView imgSel = (ImageView) hasBksLay.getChildAt(i).findViewById(R.id.img_isSelBks);
                        TextView tvBksName = (TextView) hasBksLay.getChildAt(i).findViewById(R.id.tv_banksName);
                        TextView tvSubBksNo = (TextView) hasBksLay.getChildAt(i).findViewById(R.id.tv_subsBksNo);
                        TextView tvBLeft = (TextView) hasBksLay.getChildAt(i).findViewById(R.id.tv_subBksLeft);
                        TextView tvBRight = (TextView) hasBksLay.getChildAt(i).findViewById(R.id.tv_subBksRight);

                        // `view` is the captured row from the enclosing loop, not the clicked
                        // argument. Its tag is that row's index.
                        if ((int) view.getTag() == i) {
                            // Example: tapping row 2 while its tag is "1" sets it to "0", so no
                            // row is selected and submit shows the toast.
                            if ("1".equals(imgSel.getTag().toString())) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_susun);
                                imgSel.setImageBitmap(bitmap);
                                imgSel.setTag("0");
                            } else {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sus);
                                imgSel.setImageBitmap(bitmap);
                                imgSel.setTag("1");
                            }
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_susun);
                            imgSel.setImageBitmap(bitmap);
                            imgSel.setTag("0");
                        }
                    }
                }
            });

            hasBksLay.addView(view);

            // The hint is rebuilt and set on every loop pass with the same result, and it becomes
            // visible only when at least one card exists.
            String str = getString(R.string.tixian_tishi);
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(str);
            ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.money_red));
            // Colors the characters at offsets 6 through 10 of the resource string; the string
            // must be at least 11 characters long or setSpan throws.
            spannableBuilder.setSpan(fcs, 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_tishi.setText(spannableBuilder);
            tv_tishi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the first row whose image tag is "1" and passes that card, serialized to JSON, plus
     * the displayed type and amount to the next screen.
     */
    private void submitSelectedBank() {
        int count = hasBksLay.getChildCount();
        // No rows means the stored JSON held no cards.
        if (count == 0) {
            ToastUtil.show("请选择要提现到的银行卡");
            return;
        }
        int selIndex = -1;
        for (int i = 0; i < count; i++) {
            ImageView imgSel = (ImageView) hasBksLay.getChildAt(i).findViewById(R.id.img_isSelBks);
            if ("1".equals(imgSel.getTag().toString())) {
                selIndex = i;
                break;
            }
        }
        // Reached when the user has deselected every row.
        if (selIndex == -1 || banks == null) {
            ToastUtil.show("请选择要提现到的银行卡");
            return;
        }
        String strBank = BsBanksBean.parse2json(banks.get(selIndex)).toString();
        // If the flag says a password is set, the user goes to CheckHdbPwdActivity, otherwise to
        // HdbPwdSetActivity; both receive the same three extras, and this screen closes.
        if (userClient.isHdbPwdSet()) {
            Intent intent = new Intent();
            intent.putExtra("selBank", strBank);
            intent.putExtra("type", typeTv.getText().toString());
            intent.putExtra("pckAmt", pckAmtTv.getText().toString());
            intent.setClass(PckRedSelBanksActivity.this, CheckHdbPwdActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("selBank", strBank);
            intent.putExtra("type", typeTv.getText().toString());
            intent.putExtra("pckAmt", pckAmtTv.getText().toString());
            intent.setClass(PckRedSelBanksActivity.this, HdbPwdSetActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking is paired: the page ends on pause and starts on resume, keyed by the class
        // name.
        PageTracker.onPageEnd("PckRedSelBanksActivity");
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart("PckRedSelBanksActivity");
        PageTracker.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate never reached the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Removes this activity from the stack it joined in onCreate.
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * Called by the view binding class through a debouncing listener.
     */
    @OnClick(R.id.btn_next_submit)
    public void onClick() {
        submitSelectedBank();
    }
}
