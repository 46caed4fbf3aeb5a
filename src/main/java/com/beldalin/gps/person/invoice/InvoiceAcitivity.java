package com.beldalin.gps.person.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * Invoices (type "1" from the wallet, "2" with an invoice id from an invoice's details).
 */
public class InvoiceAcitivity extends AppCompatActivity {

	public static void start(Context context, String type, String invid) {
		Intent intent = new Intent(context, InvoiceAcitivity.class);
		intent.putExtra("type", type);
		intent.putExtra("invid", invid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain_title);
		((TextView) findViewById(R.id.plain_title)).setText("开发票");
	}
}
