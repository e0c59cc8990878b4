package com.quasarix.androidinforecover.activity.imagerecover;

/**
 * Photo colouring: the photo repair screen asking the service for colouring.
 */
public class ImageColorRecoverActivity extends ImageRecoverActivity {

    @Override
    protected boolean isColorize() {
        return true;
    }
}
