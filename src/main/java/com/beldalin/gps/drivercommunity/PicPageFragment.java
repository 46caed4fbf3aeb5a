/*
 * Shows one picture in a zoomable view, taking its address from the picUrl argument. A value
 * starting with the path separator is decoded straight from disk. Any other value is looked up by
 * cache file name in the DynamicPic cache folder and downloaded there first if absent, with a
 * spinner while the download runs. The decoded bitmap is kept until onDestroy recycles it, a
 * single tap closes the host activity with a zoom-out animation, and the selected flag tells the
 * host whether to keep or drop this picture.
 */
package com.beldalin.gps.drivercommunity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.beldalin.gps.util.AppUtils;
import com.beldalin.gps.util.CacheUtil;
import com.beldalin.gps.util.ImageUtil;
import com.beldalin.gps.util.StringUtil;
import com.ycyhe6gps.gps.R;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * ClassName: PicPageFragment<br>
 * Description: 动态预览图片Fragment<br>
 */
public class PicPageFragment extends Fragment {
    /**
     * Last bitmap decoded by showBitmap; onDestroy recycles it.
     */
    private Bitmap bitmap;
    /**
     * Nothing here changes it, so it stays identity and showBitmap passes null in its place.
     */
    private Matrix matrix = new Matrix();
    private Activity activity;
    private ImageViewTouch imageView;
    private ProgressBar progressBar;
    private String picUrl = "";
    private String fileName = "";

    private File imageFile;
    private String imageDir;
    /**
     * Starts true, meaning keep; ViewPagerActivity flips it through setSelected.
     */
    private boolean selected = true; // 用于控制是否选择删除

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity = getActivity();
        View mainView = inflater.inflate(R.layout.pageritem, null);
        imageView = (ImageViewTouch) mainView.findViewById(R.id.dynamicImgView);
        progressBar = (ProgressBar) mainView.findViewById(R.id.pb_loading);
        // The folder is created up front so a download has somewhere to write.
        imageDir = CacheUtil.getCachePath(getActivity()) + File.separator + "DynamicPic";
        imageFile = new File(imageDir);
        if (!imageFile.exists())
            imageFile.mkdirs();
        // The arguments must be set before the view is created, as ViewPagerActivity does; an
        // empty picUrl loads nothing and leaves the view blank.
        picUrl = getArguments().getString("picUrl");
        if (!StringUtil.isEmpty(picUrl)) {
            // 首先判断是否为本地图片
            if (File.separatorChar == picUrl.charAt(0)) {
                // A leading separator, as in /x/y.jpg, marks a local path that is shown without
                // copying into the cache.
                showBitmap(picUrl);
            } else {
                // 判断是否存在图片
                fileName = CacheUtil.getFileName(picUrl);
                // The cache name comes from the URL, so opening the same URL again reuses the
                // saved file instead of downloading.
                File file = new File(imageDir, fileName);
                if (!file.exists()) {
                    downloadPic();
                } else {
                    showBitmap(file.getAbsolutePath());
                }
            }
        }
        // 设置图片触摸监听事件
        imageView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                // The tap finishes the whole host activity, not just this page, with the same exit
                // animation the pager's back key uses.
                activity.finish();
                activity.overridePendingTransition(R.anim.hold,
                        R.anim.zoom_out);
            }
        });

        return mainView;
    }

    /**
     *
     * 下载图片
     */
    private void downloadPic() {
        // The download writes to imageDir/fileName, and onSuccess receives that File.
        progressBar.setVisibility(View.VISIBLE);
        FinalHttp http = new FinalHttp();
        http.download(picUrl, imageDir + File.separator + fileName, new AjaxCallBack() {

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);

                // On failure, the large default picture takes the place of the image.
                if (activity != null) {
                    progressBar.setVisibility(View.GONE);
                    imageView.setImageResource(R.mipmap.check_big_pic_default);
                }
                // A partial file would pass the existence check and never be downloaded again.
                new File(imageDir, fileName).delete();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                if (activity != null){
                    progressBar.setVisibility(View.GONE);
                    showBitmap(((File) t).getAbsolutePath());
                }
            }
        });
    }

    /**
     *
     * 显示图片
     *
     * @param filePath
     */
    private void showBitmap(String filePath) {
        // Decodes scaled toward the screen width and height; a null result leaves the view as it
        // was.
        bitmap = ImageUtil.decodeSampledBitmap(filePath, AppUtils.getScreenWidth(activity), AppUtils.getScreenHeight(activity));
        if (bitmap != null) {
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            imageView.setImageBitmap(bitmap, matrix.isIdentity() ? null : matrix, -1, -1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips a bitmap that was never decoded or is already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     *
     * 返回true表示保留该图片, false表示该图片将被删除
     *
     * @return
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * 设置选项
     *
     * @param selected
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
