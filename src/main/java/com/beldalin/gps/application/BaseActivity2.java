package com.beldalin.gps.application;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the newer screens (the invoice form): an AppCompatActivity, so its subclasses use the
 * support action bar, the window transitions and the back key as their own.
 */
public class BaseActivity2 extends AppCompatActivity {
}
