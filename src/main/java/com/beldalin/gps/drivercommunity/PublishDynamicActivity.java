package com.beldalin.gps.drivercommunity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.beldalin.gps.adapter.PhotoGridAdapter;
import com.beldalin.gps.application.ApiUrls;
import com.beldalin.gps.application.RequestParamsFactory;
import com.beldalin.gps.dialog.PublishDialog;
import com.beldalin.gps.dialog.SessionDialogHelper;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSelectManager;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSingleSelectActivity;
import com.beldalin.gps.location.LocationHelper;
import com.beldalin.gps.util.ImageUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.EmoticonView;
import com.beldalin.gps.view.EmojiSpanner;
import com.beldalin.gps.view.MyGridView;
import com.beldalin.gps.view.PubDynamicScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ycyhe6gps.gps.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Post to the driver community: the kind (road report, chat or a call for help), the text with
 * emoticons, up to 9 pictures and the place. Returns RESULT_OK after a post so the feed refreshes.
 */
public class PublishDynamicActivity extends AppCompatActivity {
    private static final String[] KINDS = {"曝路况", "随便说", "求助"};
    private static final int MAX_PICTURES = 9;

    TextView tv_cancel;
    TextView tv_title;
    TextView tv_publish;
    GridView type_grid;
    EditText et_pubContent;
    MyGridView gridView;
    ProgressBar loc_progressBar;
    ImageView img_loc;
    TextView tv_publocaiton;
    TextView tv_hideloc;
    PubDynamicScrollView sc_outer;
    ImageView img_show_keyboard;
    LinearLayout linear_ime_indicator;
    EmoticonView ev_keyboard;

    private Unbinder unbinder;
    private int type;
    private final List<Bitmap> photos = new ArrayList<>();
    private final List<String> photoPaths = new ArrayList<>();
    private PhotoGridAdapter photoAdapter;
    private BDLocation location;
    private boolean hideLocation;
    private LocationHelper locationHelper;

    private final BroadcastReceiver photoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"publish".equals(intent.getStringExtra("flag"))) {
                return;
            }
            List<com.beldalin.gps.drivercommunity.photomultiselect.PhotoItem> selected = PhotoSelectManager.getInstance().getSelectedPhotos();
            String path = selected.get(selected.size() - 1).getImagePath();
            photoPaths.add(path);
            photos.add(photos.size() - 1, ImageUtil.decodeSampledBitmap(path, 200, 200));
            if (photoPaths.size() >= MAX_PICTURES) {
                photos.remove(photos.size() - 1);
            }
            photoAdapter.updatePhotos(true, photos);
            photoAdapter.notifyDataSetChanged();
        }
    };

    /** The pictures marked for deletion in ViewPagerActivity (indexes in "data") leave the post. */
    private final BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<Integer> deletes = (ArrayList<Integer>) intent.getSerializableExtra("data");
            for (int i = deletes.size() - 1; i >= 0; i--) {
                photoPaths.remove((int) deletes.get(i));
                photos.remove((int) deletes.get(i));
            }
            photoAdapter.updatePhotos(false, photos);
            photoAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamic);
        unbinder = ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        initKinds();
        initContent();
        initPictures();
        initLocation();
        registerReceiver(photoReceiver, new IntentFilter("SINGLE_SELECT_OK"));
        registerReceiver(deleteReceiver, new IntentFilter("delete_pic"));
        if (type == 0) {
            final PublishDialog dialog = new PublishDialog(this);
            dialog.setListener(new PublishDialog.PublishListener() {
                @Override
                public void onPublishSelected() {
                    chooseKind(1, dialog);
                }

                @Override
                public void onSuibianshuoSelected() {
                    chooseKind(2, dialog);
                }

                @Override
                public void onQiuzhuSelected() {
                    chooseKind(3, dialog);
                }
            });
            dialog.show();
        }
    }

    private void chooseKind(int kind, PublishDialog dialog) {
        type = kind;
        ((ArrayAdapter<?>) type_grid.getAdapter()).notifyDataSetChanged();
        dialog.hide();
    }

    private void initKinds() {
        type_grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, KINDS) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(position + 1 == type ? Color.WHITE : getResources().getColor(R.color.black_text));
                view.setBackgroundColor(getResources().getColor(position + 1 == type ? R.color.color_36a1df : R.color.color_cccccc));
                return view;
            }
        });
        type_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                type = position + 1;
                ((ArrayAdapter<?>) type_grid.getAdapter()).notifyDataSetChanged();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initContent() {
        tv_publish.setEnabled(false);
        et_pubContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_publish.setEnabled(s.toString().trim().length() > 0);
            }
        });
        img_show_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ev_keyboard.setVisibility(ev_keyboard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        ev_keyboard.setOnEmoticonTapListener(new EmoticonView.OnEmoticonTapListener() {
            @Override
            public void onEmoticonTap(String key) {
                et_pubContent.getText().insert(et_pubContent.getSelectionStart(), EmojiSpanner.getInstance(PublishDynamicActivity.this).keyToText(key));
            }

            @Override
            public void onDelete() {
                int end = et_pubContent.getSelectionStart();
                if (end > 0) {
                    et_pubContent.getText().delete(Character.isLowSurrogate(et_pubContent.getText().charAt(end - 1)) && end > 1 ? end - 2 : end - 1, end);
                }
            }
        });
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    private void initPictures() {
        photoAdapter = new PhotoGridAdapter(this, photos, MAX_PICTURES);
        gridView.setAdapter(photoAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= photoPaths.size()) {
                    PhotoSingleSelectActivity.start(PublishDynamicActivity.this, "publish");
                } else {
                    ViewPagerActivity.start(PublishDynamicActivity.this, position, new ArrayList<>(photoPaths), true);
                }
            }
        });
    }

    private void initLocation() {
        loc_progressBar.setVisibility(View.VISIBLE);
        locationHelper = new LocationHelper(getApplicationContext());
        locationHelper.setLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation fix) {
                location = fix;
                loc_progressBar.setVisibility(View.GONE);
                showLocation();
            }
        });
        locationHelper.startLocation();
        tv_hideloc.setText(R.string.str_hideloc);
        tv_hideloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLocation = !hideLocation;
                tv_hideloc.setText(hideLocation ? "显示位置" : getString(R.string.str_hideloc));
                showLocation();
            }
        });
    }

    private void showLocation() {
        if (hideLocation || location == null) {
            tv_publocaiton.setText(hideLocation ? "不显示位置" : "正在定位…");
        } else {
            String address = location.getAddrStr();
            tv_publocaiton.setText(address == null ? location.getLatitude() + "," + location.getLongitude() : address);
        }
    }

    private void publish() {
        if (type == 0) {
            ToastUtil.show("请选择发帖类型");
            return;
        }
        tv_publish.setEnabled(false);
        RequestParams params = RequestParamsFactory.createRequestParams(this);
        params.addBodyParameter("tp", String.valueOf(type));
        params.addBodyParameter("rk", et_pubContent.getText().toString().trim());
        if (!hideLocation && location != null) {
            params.addBodyParameter("lon", String.valueOf(location.getLongitude()));
            params.addBodyParameter("lat", String.valueOf(location.getLatitude()));
            params.addBodyParameter("loc", tv_publocaiton.getText().toString());
        }
        for (int i = 0; i < photoPaths.size(); i++) {
            params.addBodyParameter("pic" + i, new File(photoPaths.get(i)));
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, ApiUrls.getAppV3Url() + "/PublishDynamic", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                tv_publish.setEnabled(true);
                JSONObject result = JSON.parseObject(responseInfo.result);
                if ("1".equals(result.getString("s"))) {
                    setResult(RESULT_OK);
                    finish();
                } else if ("2".equals(result.getString("s"))) {
                    SessionDialogHelper.getInstance().showSessionDialog(PublishDynamicActivity.this, result.getString("auth"));
                } else {
                    ToastUtil.show(result.getString("m"));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                tv_publish.setEnabled(true);
                ToastUtil.show(R.string.server_error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationHelper.stopLocation();
        unregisterReceiver(photoReceiver);
        unregisterReceiver(deleteReceiver);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
