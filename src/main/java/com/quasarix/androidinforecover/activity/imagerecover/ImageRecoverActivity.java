/*
 * The user picks a photo from the gallery, and the result comes back through onActivityResult. The
 * photo is then decoded into a bitmap and passed, with the isColorize flag, to
 * PhotoRepairService.process, whose returned bitmap is shown. A subclass changes both the title
 * and the flag by overriding isColorize alone.
 */
package com.quasarix.androidinforecover.activity.imagerecover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasarix.androidinforecover.R;
import com.quasarix.androidinforecover.activity.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Photo repair: the user picks a photo, the photo service repairs it and the result shows.
 */
public class ImageRecoverActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that marks the gallery result in onActivityResult.
     */
    private static final int REQUEST_PICK = 1;
    private ImageView iv_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_recover);
        TextView tv_title = findViewById(R.id.tv_title);
        // The title is taken from isColorize, so the colouring subclass needs no other override.
        tv_title.setText(isColorize() ? "照片上色" : "照片修复");
        iv_photo = findViewById(R.id.iv_photo);
        findViewById(R.id.bt_pick).setOnClickListener(this);
    }

    /** Whether the service is asked to colour the photo rather than repair it. */
    protected boolean isColorize() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // ACTION_PICK over external images opens a gallery picker. Any tap on a view with this
        // listener starts it, and the chosen item returns to onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick, or a result with no content URI all leave the
        // current photo in place.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The content URI is opened through the content resolver. Try-with-resources closes the
        // stream whether decoding succeeds or throws.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // Decoding and processing both run on the main thread inside this callback.
            Bitmap photo = BitmapFactory.decodeStream(in);
            iv_photo.setImageBitmap(PhotoRepairService.process(photo, isColorize()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
