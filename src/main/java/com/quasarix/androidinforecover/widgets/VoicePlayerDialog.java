/*
 * Creates a new MediaPlayer on each showDialog call and starts it on the file, then shows an alert
 * titled with the file name. Dismissing the alert stops and releases that player, so the player
 * lives exactly as long as its dialog.
 */
package com.quasarix.androidinforecover.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;

import androidx.appcompat.app.AlertDialog;

import com.quasarix.androidinforecover.util.entity.FileEntity;

import java.io.IOException;

/**
 * Plays a voice file while a dialog titled with its name is open.
 */
public class VoicePlayerDialog {
    private final Context context;
    private final FileEntity fileEntity;

    public VoicePlayerDialog(Context context, FileEntity fileEntity) {
        this.context = context;
        this.fileEntity = fileEntity;
    }

    public void showDialog() {
        // Declared final so the dismiss listener can capture it; no two dialogs share a player.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(fileEntity.getFilePath());
            // prepare() is synchronous and blocks the calling thread until the file is ready to
            // play.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(context)
                .setTitle(fileEntity.getFileName())
                .setNegativeButton("关闭", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // stop() is skipped when nothing is playing, for example after the clip
                        // has finished.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        // Frees the native player; the voice test expects the END state after
                        // dismissing.
                        mediaPlayer.release();
                    }
                })
                .show();
    }
}
