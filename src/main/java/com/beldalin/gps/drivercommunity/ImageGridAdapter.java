package com.beldalin.gps.drivercommunity;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.beldalin.gps.util.AppUtils;
import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one community post in a grid: thumbnails where the server gives them, a tap opens
 * the full pictures; a tap on the row outside the pictures goes to the click callback.
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<String> urls = new ArrayList<>();
    private final ArrayList<String> thumbUrls = new ArrayList<>();
    private EmptyClickCallback clickListener;

    public interface EmptyClickCallback {
        void onClick();
    }

    public ImageGridAdapter(Activity activity, ArrayList<String> urls, ArrayList<String> thumbUrls) {
        this.activity = activity;
        updateData(urls);
        setExtraUrls(thumbUrls);
    }

    public void setClickListener(EmptyClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void updateData(List<String> data) {
        urls.clear();
        urls.addAll(data);
    }

    public void setExtraUrls(List<String> data) {
        thumbUrls.clear();
        thumbUrls.addAll(data);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(activity);
            int size = AppUtils.dpToPx(activity, 80);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String url = position < thumbUrls.size() && !thumbUrls.get(position).isEmpty() ? thumbUrls.get(position) : urls.get(position);
        Glide.with(activity).load(url).placeholder(R.mipmap.sijibang_list_default).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewPagerActivity.start(activity, position, new ArrayList<>(urls), false);
            }
        });
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null
                        && ((AbsListView) v).pointToPosition((int) event.getX(), (int) event.getY()) == AdapterView.INVALID_POSITION) {
                    clickListener.onClick();
                }
                return false;
            }
        });
        return image;
    }
}
