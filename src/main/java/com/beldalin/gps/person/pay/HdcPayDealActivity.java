/*
 * Displays a fixed agreement text loaded from a bundled asset file, with a back control that
 * closes the screen and a contact link that opens a call dialog for a hotline number. onCreate
 * inflates the layout, binds the views through ButterKnife, reads the whole asset into memory as
 * UTF-8, and then uses the "from" intent extra to decide whether the contact link shows. onDestroy
 * releases the bindings made in onCreate.
 */
package com.beldalin.gps.person.pay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beldalin.gps.util.CallDialogUtil;
import com.beldalin.gps.util.StatusBarHelper;
import com.ycyhe6gps.gps.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Shows the payment agreement text read from the assets.
 */
public class HdcPayDealActivity extends AppCompatActivity {

    /**
     * Holds the binding returned by ButterKnife.bind. It is null until onCreate reaches the bind
     * call, which the check in onDestroy allows for.
     */
    private Unbinder unbinder;

    @BindView(R.id.relative_back)
    RelativeLayout relative_back;

    @BindView(R.id.tv_contact)
    TextView tv_contact;

    @BindView(R.id.tv_content)
    TextView tv_content;

    protected void onDestroy() {
        super.onDestroy();
        // Skips unbinding when onCreate never got as far as binding, for example if inflation
        // threw.
        if (unbinder != null)
            unbinder.unbind();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_hdc_pay_deal, null, false);
        setContentView(view);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Binding must come after setContentView because it looks the views up in the inflated
        // layout. Any listener set up before it would see null fields.
        unbinder = ButterKnife.bind(this);
        relative_back.setOnClickListener(v -> HdcPayDealActivity.this.onBackClicked(v));

        // Reads the asset in 4096-byte chunks into a growing buffer, so the text is decoded once
        // as a whole and a multibyte UTF-8 character split across chunks is not broken. Any I/O or
        // decoding failure is only printed, and the content view keeps whatever the layout gives
        // it.
        try (InputStream is = getAssets().open("hdcpaydeal.txt")) {
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            byte buffer[] = new byte[4096];
            while ((ch = is.read(buffer)) != -1) {
                bytestream.write(buffer, 0, ch);
            }
            tv_content.setText(bytestream.toString("utf-8"));
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        String from = getIntent().getStringExtra("from");
        // Only the exact string "1" hides the contact link. A missing extra (null) or any other
        // value shows it.
        if ("1".equals(from))
            tv_contact.setVisibility(View.GONE);
        else
            tv_contact.setVisibility(View.VISIBLE);
        tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same hotline string resource is used both inside the dialog message and as
                // the number passed for dialing.
                CallDialogUtil.showCallDialog(HdcPayDealActivity.this, "投诉", "投诉电话：" + HdcPayDealActivity.this.getResources().getString(R.string.str_hotline), HdcPayDealActivity.this.getResources().getString(R.string.str_hotline));
            }
        });
    }

    private void onBackClicked(View v) {
        finish();
    }
}
