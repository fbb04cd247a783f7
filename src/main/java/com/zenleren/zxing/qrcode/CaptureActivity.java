/*
 * Runs a camera preview and tries to decode a QR code from one frame at a time. The camera starts
 * once the activity is resumed and the preview surface exists, and onPause releases it. Each frame
 * is decoded on a new thread, and the UI thread then passes a result to handleDecode or asks for
 * the next frame, so only one frame is in flight.
 */
package com.zenleren.zxing.qrcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenleren.qrsrancode.R;

/**
 * 扫码界面：打开相机预览，逐帧在后台解码二维码，解出后交给 handleDecode
 */
public abstract class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/** 扫描记录按钮，由子类处理点击 */
	protected Button btnScanLog;

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * Kept across pauses so onResume can reopen the camera at once when the surface survived.
	 */
	private boolean hasSurface;
	private boolean lightOn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		btnScanLog = (Button) findViewById(R.id.btn_scanlog);
		findViewById(R.id.btn_light).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchLight();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(this);
		// Covers the return from a pause; while hasSurface is false, surfaceCreated starts the
		// camera instead.
		if (hasSurface) {
			startCamera();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			// Releasing the camera turns the torch off, so the flag is reset to match.
			lightOn = false;
		}
		super.onPause();
	}

	/**
	 * 扫出二维码后调用
	 * @param result 解码结果
	 * @param barcode 预览帧的缩略图
	 * @param scaleFactor 缩略图与预览帧的宽度之比
	 */
	public abstract void handleDecode(Result result, Bitmap barcode, float scaleFactor);

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			startCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void startCamera() {
		// Guards against opening a second camera when onResume and surfaceCreated both call this.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			// One-shot delivers a single frame; the next one is requested only after this frame
			// fails to decode.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 打开或关闭闪光灯 */
	private void switchLight() {
		if (camera != null) {
			lightOn = !lightOn;
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}
	}

	/** 预览帧（NV21）在后台解码；解不出时再取下一帧 */
	@Override
	public void onPreviewFrame(final byte[] data, final Camera frameCamera) {
		// The frame bytes carry no dimensions, so the size is read here and kept final for the
		// worker thread.
		Camera.Size size = frameCamera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		new Thread(new Runnable() {
			@Override
			public void run() {
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width,
						height, false);
				Result result = null;
				try {
					result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
				} catch (ReaderException e) {
					// 这一帧没有二维码
				}
				final Result decoded = result;
				final Bitmap barcode = decoded == null ? null
						: Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
								source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A pause clears camera and a restart replaces it, so a late result from
						// an old camera is dropped and never re-arms a released one.
						if (camera != frameCamera) {
							return;
						}
						if (decoded == null) {
							camera.setOneShotPreviewCallback(CaptureActivity.this);
						} else {
							// zxing renders the thumbnail at half size, so a 1280-wide preview
							// gives a 640-wide thumbnail and a factor of 0.5.
							handleDecode(decoded, barcode, (float) source.getThumbnailWidth() / width);
						}
					}
				});
			}
		}).start();
	}
}
