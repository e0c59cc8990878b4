/*
 * Serializable record for one scanned file. Path and name are fixed at construction, the tick mark
 * can change, and the thumbnail lives only in memory.
 */
package com.quasarix.androidinforecover.util.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One file found by ScanUtil. The video thumbnail is not serialized.
 */
public class FileEntity implements Serializable {
    private final String filePath;
    private final String fileName;
    /**
     * Bitmap is not Serializable. A copy of this entity made through serialization therefore
     * returns null from getBitmap.
     */
    private final transient Bitmap bitmap;
    /**
     * Tick mark used by the scan list, false at creation. isCheck() and setCheck() read and write
     * this same public field.
     */
    public boolean isCheck;

    public FileEntity(String filePath, String fileName, Bitmap bitmap) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.bitmap = bitmap;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
