package com.beldalin.gps.bdface;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

/**
 * The face liveness check, started for a result (1003/1007). Callers read the int "validate"
 * (1 = passed). Face liveness is a service that is not rebuilt, so no check passes here: the
 * screen returns validate 0 and the caller offers the check again.
 */
public class FaceLivenessExpActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_liveness_exp);
		((TextView) findViewById(R.id.face_liveness_title)).setText("活体检测");
		setResult(RESULT_OK, new Intent().putExtra("validate", 0));
	}
}
