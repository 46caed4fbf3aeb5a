/*
 * Confirmation screen shown after a submission, with the title set to a fixed text. Its "type"
 * intent extra decides which tip is made visible, and the back view closes the activity.
 */
package com.beldalin.gps.person.invoice;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beldalin.gps.util.StatusBarHelper;
import com.ycyhe6gps.gps.R;

public class InvoiceOkActivity
        extends AppCompatActivity
        implements View.OnClickListener {

    private String type;
    private Unbinder unbinder;

    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_tips_gift)
    LinearLayout ll_tips_gift;
    @BindView(R.id.tv_tips_invoice)
    TextView tv_tips_invoice;

    /**
     * Releases the ButterKnife bindings made in onCreate; the null check covers the case where
     * onCreate did not reach the bind call.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_invoice_ok, null);
        setContentView(contentView);
        StatusBarHelper.instance.applyTransparentStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());

        this.unbinder = ButterKnife.bind(this);
        this.tv_title.setText("已提交");
        this.tv_back.setOnClickListener(this);

        // A "type" of "1" shows the invoice tip and "2" shows the gift panel. Any other value, or
        // no extra at all (null), leaves both with the visibility set in the layout.
        this.type = getIntent().getStringExtra("type");
        if ("1".equals(this.type)) {
            this.tv_tips_invoice.setVisibility(View.VISIBLE);
        } else if ("2".equals(this.type)) {
            this.ll_tips_gift.setVisibility(View.VISIBLE);
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}
