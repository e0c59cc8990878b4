/*
 * Stand-in for the online photo repair and colouring service, which can't be had here: it hands
 * the photo back unchanged.
 */
package com.quasarix.androidinforecover.activity.imagerecover;

import android.graphics.Bitmap;

public class PhotoRepairService {

    public static Bitmap process(Bitmap photo, boolean colorize) {
        return photo;
    }
}
