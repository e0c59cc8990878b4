/*
 * Finds files by extension in a folder tree. getFiles starts one new thread, which walks the tree
 * depth-first through scan and tests each file name with isKind. It posts one message per match
 * and, after the walk, a single completion message. For videos the thumbnail is also built on that
 * thread.
 */
package com.quasarix.androidinforecover.util;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.quasarix.androidinforecover.util.entity.FileEntity;

import java.io.File;
import java.util.Locale;

/**
 * Walks a folder tree on a background thread and reports each file of the asked kind to the
 * handler: what == 1 with the FileEntity under "obj" for each file, then what == 3 when done.
 */
public class ScanUtil {
    /**
     * Receives every result; messages arrive on the handler's looper in the order they were sent.
     */
    private final Handler handler;

    public ScanUtil(Handler handler, Context context) {
        this.handler = handler;
    }

    /**
     * Returns at once, with results arriving later through the handler. Each call starts its own
     * thread, so two overlapping calls interleave their messages.
     */
    public void getFiles(final File root, final String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan(root, type);
                // Sent after the walk returns, including when root itself cannot be listed.
                handler.sendEmptyMessage(3);
            }
        }).start();
    }

    private void scan(File folder, String type) {
        // listFiles gives null for a plain file or an unreadable folder; such a branch is skipped
        // without any message.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Recursion depth equals the folder nesting depth below root.
                scan(file, type);
            } else if (isKind(file.getName(), type)) {
                // Only type "1" gets a thumbnail. createVideoThumbnail returns null for files it
                // cannot decode, and FileEntity keeps the bitmap out of serialization.
                FileEntity fileEntity = new FileEntity(file.getPath(), file.getName(), "1".equals(type)
                        ? ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND)
                        : null);
                // The entity travels in the message's data Bundle under "obj", not in Message.obj.
                Bundle data = new Bundle();
                data.putSerializable("obj", fileEntity);
                // obtainMessage takes a pooled message already targeted at this handler.
                Message msg = handler.obtainMessage(1);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Whether the file name has an extension of the kind: "1" video, "2" voice, "3" Word, "4" pdf,
     * "5" ppt, "6" Excel, "7" archives, "8" and "10" pictures, "9" text.
     */
    static boolean isKind(String fileName, String type) {
        String[] extensions;
        switch (type) {
            case "1":
                extensions = new String[]{"mp4", "3gp", "avi", "mkv", "mov"};
                break;
            case "2":
                extensions = new String[]{"amr", "mp3", "wav", "m4a"};
                break;
            case "3":
                extensions = new String[]{"doc", "docx"};
                break;
            case "4":
                extensions = new String[]{"pdf"};
                break;
            case "5":
                extensions = new String[]{"ppt", "pptx"};
                break;
            case "6":
                extensions = new String[]{"xls", "xlsx"};
                break;
            case "7":
                extensions = new String[]{"zip", "rar", "7z"};
                break;
            case "8":
            case "10":
                extensions = new String[]{"jpg", "jpeg", "png", "gif", "bmp", "webp"};
                break;
            case "9":
                extensions = new String[]{"txt"};
                break;
            default:
                // Any other type string matches nothing, so a scan with it sends only the
                // completion message.
                return false;
        }
        // Lowering with Locale.ROOT makes the match case-insensitive regardless of device
        // language. For example, "B.DOC" becomes "b.doc" and matches type "3".
        String name = fileName.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            // The dot is part of the test. "a.docx" matches ".docx" but not ".doc", "mydoc"
            // matches nothing, and "x.docx.bak" fails because it ends in ".bak".
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }
}
