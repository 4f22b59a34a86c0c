/*
 * Tests CaptureActivity by feeding its camera preview callback NV21 frames built in the test. The
 * previewing helper builds the activity, fires surfaceCreated on the surface holder, and asserts
 * that the camera is previewing. The frame helper paints a QR code into the luma plane and invokes
 * the preview callback. A web address opens an ACTION_VIEW intent and finishes the scanner, other
 * text shows in an alert, and a blank frame does nothing. With the camera permission denied, no
 * camera is opened and the permission result finishes the activity.
 */
package com.garvavia.scanlife;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garvavia.dytv.FromStart;
import com.garvavia.dytv.R;
import com.garvavia.dytv.RecommendActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The QR scanner: the camera's preview frames are decoded, and what they hold is opened. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/**
	 * Preview frame size in pixels; the NV21 buffer size and the placement of the code are derived
	 * from it.
	 */
	private static final int W = 640, H = 480;

	@Before
	public void cameraAllowed() {
		// Granted before each test so setup can open the camera; the refusal test revokes it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	@Test
	public void scanFromMenuOpensTheAddressItReads() throws Exception {
		RecommendActivity home = FromStart.start();
		FromStart.tapChild(home, 3, "二维码");
		Intent intent = FromStart.opened(home, CaptureActivity.class);

		CaptureActivity capture = previewing(intent);
		// A white frame holds no code, so nothing is started.
		frame(capture, null);
		assertNull(shadowOf(capture).getNextStartedActivity());
		frame(capture, "http://wap.media-portal.example/about.html");
		Intent opened = shadowOf(capture).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://wap.media-portal.example/about.html", opened.getDataString());
		// The scanner closes once it has handed the address on.
		assertTrue(capture.isFinishing());
	}

	@Test
	public void textThatIsNoAddressIsShown() throws Exception {
		CaptureActivity capture = previewing(new Intent());
		frame(capture, "东营欢迎您");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("东营欢迎您", shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(capture).getNextStartedActivity());
		// Plain text keeps the scanner open.
		assertFalse(capture.isFinishing());
	}

	@Test
	public void refusedCameraLeavesTheScanner() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// Without the permission, no camera was opened.
		assertNull(ReflectionHelpers.getField(capture, "camera"));
		capture.onRequestPermissionsResult(1, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(capture.isFinishing());
	}

	/** Starts the scanner and lets the host create the preview surface. */
	private static CaptureActivity previewing(Intent intent) {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view))
				.getFakeSurfaceHolder();
		// The holder's callbacks are invoked by hand so that the activity gets its surface and
		// starts the preview.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		return capture;
	}

	/** Hands the camera's preview callback an NV21 frame showing the QR code of text (blank for null). */
	private static void frame(CaptureActivity capture, String text) throws Exception {
		// NV21 is a full-size luma plane followed by a half-size chroma plane: 640×480 luma is
		// 307200 bytes, and the whole buffer is 460800.
		byte[] nv21 = new byte[W * H * 3 / 2];
		// Luma 0xff is white, the blank background around the code.
		Arrays.fill(nv21, (byte) 0xff);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
					Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					// The 300-pixel code is centred, with x offset (640−300)/2 = 170 and y offset
					// (480−300)/2 = 90; dark modules get luma 0.
					nv21[(y + 90) * W + x + 170] = (byte) (code.get(x, y) ? 0 : 0xff);
				}
			}
		}
		// Chroma bytes at 128 carry no colour, which leaves a grey-scale image.
		Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
		shadowOf((Camera) ReflectionHelpers.getField(capture, "camera")).invokePreviewCallback(nv21);
		Ui.settle(0);
	}
}
