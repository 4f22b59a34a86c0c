/*
 * Scans a QR or other barcode from the live camera preview with zxing. The camera is opened in
 * onResume and released in onPause. The preview surface arrives on its own through the
 * SurfaceHolder callbacks, and because either can come first, startPreview runs from whichever of
 * onResume and surfaceCreated finds the other already present. Each preview frame is decoded until
 * one succeeds; after that the done flag stops further decoding and open either launches the URL
 * or shows the text in a dialog.
 */
package com.garvavia.scanlife;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.garvavia.dytv.R;
import com.garvavia.utils.ShowToast;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 二维码扫描：用 zxing 解相机的预览帧，读到网址就打开它，读到其他文字就显示出来
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Non-null only between a successful open in onResume and the release in onPause.
	 */
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * Set once a frame decodes, so the preview frames that keep arriving are not decoded again or
	 * opened twice.
	 */
	private boolean done;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Returns without opening the camera. Only a denial is handled in
			// onRequestPermissionsResult; after a grant, the camera is opened by the next
			// onResume.
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
			return;
		}
		try {
			// Camera.open throws a RuntimeException when the camera is in use or cannot connect,
			// and returns null when there is no back-facing camera, so both cases end the
			// activity.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			ShowToast.Showtoasts(this, "无法打开相机");
			finish();
			return;
		}
		if (holder != null) {
			startPreview();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			ShowToast.Showtoasts(this, "没有相机权限，不能扫描");
			finish();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before stopping and releasing, so that no frame is delivered
			// to a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.holder = null;
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			ShowToast.Showtoasts(this, "无法打开相机");
			finish();
			return;
		}
		// The preview is turned 90 degrees for portrait display, but decoding reads the unrotated
		// frame.
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	/** 每个预览帧（NV21，前 宽×高 个字节是亮度）都试着解一次，解出来就不再解 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (done) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Passing the full frame size as the crop area makes zxing read the first width×height
		// bytes of the NV21 data as luminance.
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false)));
		String text;
		try {
			text = reader.decode(bitmap).getText();
		} catch (ReaderException e) {
			return;
		} finally {
			// reset clears the reader's state after every attempt, whether it succeeded or failed.
			reader.reset();
		}
		done = true;
		open(text);
	}

	private void open(final String text) {
		// Only text with an http or https prefix is treated as a link; any other text, including a
		// URL without a scheme, is shown in the dialog.
		if (text.startsWith("http://") || text.startsWith("https://")) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
			finish();
			return;
		}
		// The dialog is not cancelable, so the only way out is the OK button, which finishes the
		// activity.
		new AlertDialog.Builder(this).setTitle("扫描结果").setMessage(text)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setCancelable(false).show();
	}
}
