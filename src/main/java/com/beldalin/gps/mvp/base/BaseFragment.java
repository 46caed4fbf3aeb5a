package com.beldalin.gps.mvp.base;

import android.support.v4.app.Fragment;

/**
 * Base of the pages of the MVP screens.
 */
public abstract class BaseFragment extends Fragment {
}
