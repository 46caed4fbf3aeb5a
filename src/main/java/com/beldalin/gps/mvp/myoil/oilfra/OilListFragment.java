package com.beldalin.gps.mvp.myoil.oilfra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldalin.gps.mvp.base.BaseFragment;
import com.ycyhe6gps.gps.R;

/**
 * The page of oil stations of my oil screen; its argument "appKey" is the driver's oil account key.
 */
public class OilListFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_plain_title, container, false);
        ((TextView) view.findViewById(R.id.plain_title)).setText(R.string.oil_station_list);
        return view;
    }
}
