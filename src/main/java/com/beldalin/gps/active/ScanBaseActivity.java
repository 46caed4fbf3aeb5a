package com.beldalin.gps.active;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.beldalin.gps.util.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ycyhe6gps.gps.R;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import scanner.camera.CameraManager;
import scanner.view.ViewfinderCallback;
import scanner.view.ViewfinderView;

/**
 * Code scanner (extra "from"): decodes preview frames with zxing until a code is read, which is
 * returned as the String extra "code" with RESULT_OK.
 */
public class ScanBaseActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private CameraManager cameraManager;
	private ViewfinderView viewfinderView;
	private SurfaceView surfaceView;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_base);
		surfaceView = (SurfaceView) findViewById(R.id.sv_scan_preview);
		viewfinderView = (ViewfinderView) findViewById(R.id.vv_scan_viewfinder);
		findViewById(R.id.tv_scan_back).setOnClickListener(v -> finish());
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderCallback(viewfinderView));
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraManager = new CameraManager(getApplication());
		viewfinderView.setCameraManager(cameraManager);
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(this);
		try {
			cameraManager.openDriver(holder);
		} catch (IOException | RuntimeException e) {
			ToastUtil.showToast("无法打开相机，请检查相机权限");
			return;
		}
		cameraManager.startPreview();
		cameraManager.requestPreviewFrame(this);
	}

	@Override
	protected void onPause() {
		cameraManager.stopPreview();
		cameraManager.closeDriver();
		surfaceView.getHolder().removeCallback(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		decoder.shutdownNow();
		super.onDestroy();
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		final Camera.Size size = cameraManager.getPreviewSize();
		if (data == null || size == null || data.length < size.width * size.height) {
			cameraManager.requestPreviewFrame(this);
			return;
		}
		decoder.execute(() -> {
			Result result = null;
			try {
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
						0, 0, size.width, size.height, false);
				result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			} catch (ReaderException e) {
				// no code in this frame
			} finally {
				reader.reset();
			}
			final Result found = result;
			runOnUiThread(() -> onDecoded(found));
		});
	}

	private void onDecoded(Result result) {
		if (isFinishing()) {
			return;
		}
		if (result == null) {
			cameraManager.requestPreviewFrame(this);
			return;
		}
		Intent data = new Intent();
		data.putExtra("code", result.getText());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			cameraManager.openDriver(holder);
			cameraManager.startPreview();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
