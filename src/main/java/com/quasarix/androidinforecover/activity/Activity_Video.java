/*
 * Plays the video file named by the "path" extra. Playback starts as soon as the screen is
 * created, and the platform MediaController supplies the on-screen controls.
 */
package com.quasarix.androidinforecover.activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quasarix.androidinforecover.R;

/**
 * Plays the video file given in the "path" extra.
 */
public class Activity_Video extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        VideoView videoView = findViewById(R.id.video_view);
        // The controller gives play, pause and seek controls bound to this video view.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}
