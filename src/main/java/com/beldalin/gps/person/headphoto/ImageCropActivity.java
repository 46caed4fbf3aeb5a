package com.beldalin.gps.person.headphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.beldalin.gps.util.ImageUtil;
import com.beldalin.gps.util.StorageUtil;
import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops the picture at extra "photoPath" to its centre square for a head photo. "确定" writes the
 * square as a JPEG file and returns its path as "head_path" with RESULT_OK.
 */
public class ImageCropActivity extends AppCompatActivity {

    /**
     * Largest side of the saved head photo, in pixels.
     */
    private static final int HEAD_SIZE = 640;

    private Bitmap square;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        Bitmap bitmap = ImageUtil.decodeSampledBitmap(getIntent().getStringExtra("photoPath"), HEAD_SIZE, HEAD_SIZE);
        if (bitmap == null) {
            ToastUtil.show("图片读取失败，请重新选择");
            finish();
            return;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        if (side > HEAD_SIZE) {
            square = Bitmap.createScaledBitmap(square, HEAD_SIZE, HEAD_SIZE, true);
        }
        ((ImageView) findViewById(R.id.img_crop)).setImageBitmap(square);
        findViewById(R.id.btn_crop_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.btn_crop_ok).setOnClickListener(v -> save());
    }

    private void save() {
        File file = new File(StorageUtil.getStoragePath(this), "head_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            ToastUtil.show("图片保存失败，请重试");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("head_path", file.getAbsolutePath()));
        finish();
    }
}
