/*
 * Offers two buttons, each starting an outside activity for a result: one picks from the gallery,
 * the other takes a camera shot. onActivityResult writes the returned picture to a new file in the
 * app's cache, either as a JPEG of the camera bitmap or as a byte copy of the picked content. Only
 * for a group-buy caller does the path go into the shared Bimp.drr list, with Bimp.max updated to
 * match. After a successful write the page closes.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the device: its gallery or its camera, the host's own pages. The picture is
 * copied into the app's cache; opened for a group-buy comment (bundle camera_is_from_groupbuy),
 * its path joins Bimp.drr, nine at most.
 */
public class ImagesSelectionActivity extends BaseSimpleActivity {

    /**
     * Request codes; onActivityResult tells a camera result from a gallery result by these.
     */
    private static final int GALLERY = 1;
    private static final int CAMERA = 2;
    /**
     * The most paths Bimp.drr may hold.
     */
    private static final int MAX = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(Util.toDip(15), Util.toDip(15), Util.toDip(15), Util.toDip(15));
        layout.addView(button("从相册选择", new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY));
        layout.addView(button("拍照", new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA));
        setContentView(layout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("选择图片");
    }

    private Button button(String text, final Intent intent, final int requestCode) {
        Button button = new Button(mContext);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(intent, requestCode);
            }
        });
        return button;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the page open so the user can try again.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The current time in the name gives each pick its own file.
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            // Camera results are compressed from the Bitmap in the "data" extra as a JPEG at
            // quality 90.
            if (requestCode == CAMERA) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                // Gallery results are copied from the returned Uri's content in 8 KB chunks.
                InputStream in = getContentResolver().openInputStream(data.getData());
                byte[] buf = new byte[8192];
                // Copies until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            out.close();
        } catch (IOException | RuntimeException e) {
            showToast("图片读取失败");
            return;
        }
        // When 9 paths are already held, the file is still written but its path is not added; the
        // page closes either way.
        if (bundle.getBoolean(CameraConfig.camera_is_from_groupbuy) && Bimp.drr.size() < MAX) {
            Bimp.drr.add(file.getPath());
            // Bimp.max follows the list size; it is 3 after a third path is added.
            Bimp.max = Bimp.drr.size();
        }
        finish();
    }
}
