/*
 * Stand-in for utilcode's FileUtils of the com.blankj.utilcode.utils line, which no registry
 * serves (only a later line whose package and names differ): the two calls that the app makes.
 */
package com.blankj.utilcode.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        return file.isFile() && file.delete();
    }

    /** Copies the file, making the destination's missing parent folders. */
    public static boolean copyFile(String srcFilePath, String destFilePath) {
        File dest = new File(destFilePath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (FileChannel in = new FileInputStream(srcFilePath).getChannel();
             FileChannel out = new FileOutputStream(dest).getChannel()) {
            long size = in.size();
            for (long done = 0; done < size; ) {
                done += in.transferTo(done, size - done, out);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
