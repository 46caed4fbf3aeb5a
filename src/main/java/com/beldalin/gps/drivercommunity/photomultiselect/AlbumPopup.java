/*
 * Shows the album list as a full-screen popup dropped below a given view, and switches the picker
 * to the album the user taps. show() inflates the window and fetches albums from AlbumManager into
 * a static field that the inner adapter reads. Each row draws its cover from ImageCache or asks
 * ImageLoader to decode it. A tap stores the album as AlbumManager's current album, broadcasts a
 * "change_album" intent and dismisses the popup.
 */
package com.beldalin.gps.drivercommunity.photomultiselect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

import java.util.List;

public class AlbumPopup {

    private Activity activity;
    /**
     * Static, so it is shared by every AlbumPopup and replaced on each show().
     */
    private static List<Album> albums;
    private PopupWindow popupWindow;

    public AlbumPopup(Activity activity) {
        this.activity = activity;
    }

    public void show(View parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.window_photo_album_list, null);
        // Each call builds a new window; getPopupWindow returns the latest one, or null before the
        // first show().
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // With focus and outside touches enabled and a transparent background set, the back key
        // and touches outside the content can dismiss the window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        LinearLayout linearPop = (LinearLayout) view.findViewById(R.id.linear_pop);
        ListView lvAlbumList = (ListView) view.findViewById(R.id.lv_album_list);

        // Tapping the linear_pop layout closes the window.
        linearPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // Loaded before the adapter is set, because getCount reads this field. After the first
        // successful read, loadAlbums returns its cached list.
        albums = AlbumManager.getInstance().loadAlbums(activity);
        lvAlbumList.setAdapter(new AlbumAdapter());

        popupWindow.showAsDropDown(parent);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.album_list_item, parent, false);
                holder = new ViewHolder();
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.img_thumbnail);
                holder.albumName = (TextView) convertView.findViewById(R.id.tv_album_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Album album = albums.get(position);
            // The tag is set to the cover path before any load starts. ImageLoader shows a decoded
            // bitmap only if the tag still matches, so a recycled row does not show another
            // album's cover.
            holder.thumbnail.setTag(album.getCoverPath());
            // Clears the image left over from a recycled row until the new cover arrives.
            holder.thumbnail.setImageBitmap(null);
            Bitmap thumbnail = ImageCache.getInstance().getBitmap(album.getCoverPath());
            if (thumbnail != null) {
                holder.thumbnail.setImageBitmap(thumbnail);
            } else {
                // isScrolling is false, so the task runs at once instead of waiting for
                // executeLast.
                ImageLoader.getInstance().load(holder.thumbnail, album.getCoverPath(), false);
            }
            // For example, an album named X with count "12" shows as "X ( 12 )".
            holder.albumName.setText(album.getName() + " ( " + album.getCount() + " )");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current album is set before the broadcast, so receivers reacting to
                    // "change_album" read the new one.
                    AlbumManager.getInstance().setCurrentAlbum(album);
                    activity.sendBroadcast(new Intent("change_album"));
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView thumbnail;
            TextView albumName;
        }
    }
}
