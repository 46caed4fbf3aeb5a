package com.beldalin.gps.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture banner that pages round endlessly and, between startAutoScroll() and
 * stopAutoScroll(), turns to the next picture every few seconds. Pictures load from their URLs,
 * showing the default picture until (or unless) they arrive.
 */
public class CycleViewPager extends ViewPager {

    private static final long INTERVAL = 4000;
    /** Pages on each side of the start page, so swiping round seems endless. */
    private static final int ROUNDS = 500;

    private final List<ImageInfo> infos = new ArrayList<ImageInfo>();
    private int defaultPic;
    private ItemClickListener itemClickListener;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (infos.size() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultItemPic(int resId) {
        this.defaultPic = resId;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setData(List<ImageInfo> list) {
        infos.clear();
        infos.addAll(list);
        setAdapter(new ImageAdapter());
        if (infos.size() > 1) {
            setCurrentItem(infos.size() * ROUNDS, false);
        }
    }

    public void startAutoScroll() {
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return infos.size() > 1 ? infos.size() * ROUNDS * 2 : infos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageInfo info = infos.get(position % infos.size());
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(info.url).placeholder(defaultPic).error(defaultPic).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.click(info);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** One picture: its URL, and its position as text (the caller's own index). */
    public static class ImageInfo {
        public String url;
        public String position;

        public ImageInfo(String url, String position) {
            this.url = url;
            this.position = position;
        }
    }

    public interface ItemClickListener {
        void click(ImageInfo info);
    }
}
