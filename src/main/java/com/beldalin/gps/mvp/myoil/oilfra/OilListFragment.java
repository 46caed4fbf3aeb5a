package com.beldalin.gps.mvp.myoil.oilfra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.mvp.base.BaseFragment;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;

/**
 * The page of oil stations of my oil screen; its argument "appKey" is the driver's oil account key.
 * Each station shows its name and address.
 */
public class OilListFragment extends BaseFragment {
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oil_station_list, container, false);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) view.findViewById(R.id.lv_oil_station)).setAdapter(adapter);
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        params.put("appKey", getArguments() == null ? "" : getArguments().getString("appKey"));
        new FinalHttp().post(ApiUrls.OIL_STATION_LIST, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                JSONObject reply = JSON.parseObject((String) t);
                JSONArray da = reply.getJSONArray("da");
                if (!"1".equals(reply.getString("s")) || da == null) {
                    return;
                }
                for (int i = 0; i < da.size(); i++) {
                    adapter.add(da.getJSONObject(i).getString("name") + "\n" + da.getJSONObject(i).getString("address"));
                }
            }
        });
        return view;
    }
}
