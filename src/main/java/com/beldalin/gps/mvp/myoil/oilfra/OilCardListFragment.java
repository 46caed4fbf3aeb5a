package com.beldalin.gps.mvp.myoil.oilfra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.beldalin.gps.adapter.OilListAdapter;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.bean.MyOilList;
import com.beldalin.gps.mvp.base.BaseFragment;
import com.google.gson.Gson;
import com.ycyhe6gps.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The page of oil cards of my oil screen; its argument "appKey" is the driver's oil account key.
 * The cards come grouped by organisation (MyOilList) and every group is opened.
 */
public class OilCardListFragment extends BaseFragment {
    private ExpandableListView listView;
    private OilListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oil_card_list, container, false);
        listView = (ExpandableListView) view.findViewById(R.id.elv_oil_card);
        adapter = new OilListAdapter(getActivity());
        listView.setAdapter(adapter);
        AjaxParams params = RequestParamsFactory.createAjaxParams();
        params.put("appKey", getArguments() == null ? "" : getArguments().getString("appKey"));
        new FinalHttp().post(ApiUrls.MY_OIL_LIST, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                MyOilList list = new Gson().fromJson((String) t, MyOilList.class);
                if (listView == null || !"1".equals(list.getS()) || list.getDa() == null) {
                    return;
                }
                adapter.setGroups(list.getDa());
                adapter.notifyDataSetChanged();
                for (int i = 0; i < list.getDa().size(); i++) {
                    listView.expandGroup(i);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
    }
}
