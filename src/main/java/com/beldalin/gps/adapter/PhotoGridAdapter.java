/*
 * Feeds a grid with bitmaps plus an add-photo placeholder that sits at the end of the list while
 * there is room for more. The constructor and updatePhotos both write the placeholder into the
 * list they are given, so the caller's list holds it too. getCount and getItem read that same
 * list, and getView draws each entry into a recycled item view.
 */
package com.beldalin.gps.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ycyhe6gps.gps.R;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {


    private Activity activity;
    private LayoutInflater inflater;
    private List<Bitmap> photos;
    private Bitmap addIcon;
    /**
     * Upper bound on grid entries, placeholder included: with a limit of 3, photos [p1, p2] get
     * the placeholder appended to make three entries, while [p1, p2, p3] get none.
     */
    private int maxPicNum;


    /**
     * Only an empty list gets the placeholder here; a non-empty list is shown as given, even when
     * it is below the limit.
     */
    public PhotoGridAdapter(Activity activity, List<Bitmap> photos, int picNum) {
        this.activity = activity;
        this.photos = photos;
        this.maxPicNum = picNum;

        this.addIcon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_addphoto_new);
        if (getCount() == 0) {
            this.photos.add(addIcon);
        }
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Replaces the backing list with the caller's list. The contains check looks for the
     * placeholder bitmap decoded in the constructor, so calling this twice does not add a second
     * one.
     */
    public void updatePhotos(boolean isAdd, List<Bitmap> photos) {

        this.photos = photos;

        Log.e("PhotoGridAdapter", "getCount():" + getCount());
        Log.e("PhotoGridAdapter", "picNum:" + maxPicNum);

        // keep the add-photo placeholder while below the limit
        if (getCount() < maxPicNum && !this.photos.contains(addIcon)) {
            this.photos.add(addIcon);
        }

    }

    @Override
    public int getCount() {
        return photos != null ? photos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list, a newly decoded placeholder is returned in place of an entry.
        return photos != null ? photos.get(position) : BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_addphoto_new);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder viewHolder;
        View view;

        // A recycled view carries its holder in its tag, so findViewById runs only when a view is
        // first inflated.
        if (convertView == null) {
            viewHolder = new PhotoViewHolder();
            view = inflater.inflate(R.layout.daka_gridview_item, null);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.img_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PhotoViewHolder) convertView.getTag();
            view = convertView;
        }

        Bitmap bitmap = (Bitmap) getItem(position);
        viewHolder.imageView.setImageBitmap(bitmap);

        return view;
    }


    private class PhotoViewHolder {
        private ImageView imageView;
    }


}
