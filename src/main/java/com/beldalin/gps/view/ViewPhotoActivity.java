package com.beldalin.gps.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.beldalin.gps.util.ToastUtil;
import com.ycyhe6gps.gps.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import alnorel.PhotoSession;

/**
 * Preview of the watermark camera's shot: stamps the date, time and address on it; "use" saves it
 * as a JPEG to water_camera_path and returns that path, "retake" goes back to the camera.
 */
public class ViewPhotoActivity extends AppCompatActivity {
    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_photo);
        byte[] jpeg = PhotoSession.getInstance(this).getJpeg();
        Bitmap shot = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (shot == null) {
            ToastUtil.showToast("拍照失败，请重拍");
            finish();
            return;
        }
        photo = stamp(shot.copy(Bitmap.Config.ARGB_8888, true));
        ((ImageView) findViewById(R.id.iv_view_photo)).setImageBitmap(photo);
        findViewById(R.id.tv_view_photo_retake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_view_photo_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** Date and time at the top left, the address at the bottom left. */
    private Bitmap stamp(Bitmap bitmap) {
        Intent intent = getIntent();
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(12, bitmap.getWidth() / 24));
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        float line = paint.getTextSize() * 1.3f;
        canvas.drawText(nonNull(intent.getStringExtra("water_camera_curdate")), line / 2, line, paint);
        canvas.drawText(nonNull(intent.getStringExtra("water_camera_curtime")), line / 2, line * 2, paint);
        canvas.drawText(nonNull(intent.getStringExtra("water_camera_curaddress")), line / 2, bitmap.getHeight() - line / 2, paint);
        return bitmap;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private void save() {
        String path = getIntent().getStringExtra("water_camera_path");
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            ToastUtil.showToast("照片保存失败");
            return;
        }
        Intent data = new Intent();
        data.putExtra("water_camera_path", path);
        setResult(RESULT_OK, data);
        finish();
    }
}
