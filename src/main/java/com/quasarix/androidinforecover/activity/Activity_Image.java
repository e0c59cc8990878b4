/*
 * Displays one picture file. Glide takes the path string from the "path" extra and loads it into
 * iv_image.
 */
package com.quasarix.androidinforecover.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quasarix.androidinforecover.R;

/**
 * Shows the picture file given in the "path" extra.
 */
public class Activity_Image extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ImageView iv_image = findViewById(R.id.iv_image);
        // Glide decodes and sets the drawable later, not within this call, so iv_image is still
        // empty when onCreate returns. The viewer test polls for the drawable for this reason.
        Glide.with(this).load(getIntent().getStringExtra("path")).into(iv_image);
    }
}
