package com.beldalin.gps.drivercommunity.photomultiselect;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ycyhe6gps.gps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one photo from the media albums. The pick is left in AlbumManager (as a Photo) and in
 * PhotoSelectManager (as a PhotoItem with the photo type), then "SINGLE_SELECT_OK" is broadcast
 * with the caller's "flag" so only the screen that asked acts on it.
 */
public class PhotoSingleSelectActivity extends AppCompatActivity {

    private String flag;
    private String photoType;
    private TextView albumTitle;
    private GridView photoGrid;
    private List<Photo> photos = new ArrayList<>();
    private boolean scrolling;
    private BroadcastReceiver albumReceiver;

    public static void start(Activity activity, String flag) {
        start(activity, flag, null);
    }

    public static void start(Activity activity, String flag, String photoType) {
        Intent intent = new Intent(activity, PhotoSingleSelectActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("photoType", photoType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_single_select);
        flag = getIntent().getStringExtra("flag");
        photoType = getIntent().getStringExtra("photoType");
        albumTitle = (TextView) findViewById(R.id.tv_album_title);
        photoGrid = (GridView) findViewById(R.id.gv_photos);
        findViewById(R.id.tv_photo_back).setOnClickListener(v -> finish());
        albumTitle.setOnClickListener(v -> new AlbumPopup(this).show(findViewById(R.id.rl_photo_title)));
        photoGrid.setAdapter(new PhotoAdapter());
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(photos.get(position));
            }
        });
        photoGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrolling = scrollState != SCROLL_STATE_IDLE;
                if (!scrolling) {
                    // Rows bound while scrolling only queued their thumbnails; load the visible ones.
                    ImageLoader.getInstance().executeLast(view.getChildCount());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        albumReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showAlbum(AlbumManager.getInstance().getCurrentAlbum());
            }
        };
        registerReceiver(albumReceiver, new IntentFilter("change_album"));

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadAlbums();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        loadAlbums();
    }

    /**
     * Reloads from MediaStore so photos taken since the last pick are shown; the first album is
     * "all photos".
     */
    private void loadAlbums() {
        AlbumManager manager = AlbumManager.getInstance();
        manager.release();
        List<Album> albums = manager.loadAlbums(this);
        if (!albums.isEmpty()) {
            manager.setCurrentAlbum(albums.get(0));
        }
        showAlbum(manager.getCurrentAlbum());
    }

    private void showAlbum(Album album) {
        albumTitle.setText(album.getName() == null ? "暂无照片" : album.getName() + " ▼");
        photos = album.getPhotos();
        ((BaseAdapter) photoGrid.getAdapter()).notifyDataSetChanged();
    }

    private void select(Photo photo) {
        AlbumManager.getInstance().clearSelected();
        AlbumManager.getInstance().getSelectedPhotos().add(photo);
        List<PhotoItem> items = PhotoSelectManager.getInstance().getSelectedPhotos();
        items.clear();
        items.add(new PhotoItem(photo.getPath(), photoType));
        sendBroadcast(new Intent("SINGLE_SELECT_OK").putExtra("flag", flag));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(albumReceiver);
        ImageLoader.clearPendingTasks();
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(PhotoSingleSelectActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Square cells: as tall as the column is wide.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, photoGrid.getColumnWidth()));
            String path = photos.get(position).getPath();
            // The tag tells ImageLoader which photo this recycled cell now wants.
            imageView.setTag(path);
            imageView.setImageBitmap(null);
            Bitmap thumbnail = ImageCache.getInstance().getBitmap(path);
            if (thumbnail != null) {
                imageView.setImageBitmap(thumbnail);
            } else {
                ImageLoader.getInstance().load(imageView, path, scrolling);
            }
            return imageView;
        }
    }
}
