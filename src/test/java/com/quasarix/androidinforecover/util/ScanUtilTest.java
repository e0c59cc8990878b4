/*
 * Scans a temporary folder tree once for each kind key, "1" to "11", through ScanUtil.getFiles.
 * File names are gathered from the Handler's messages: what 1 carries a FileEntity under "obj",
 * and what 3 ends the scan. The test checks that each kind finds exactly its own extensions, in
 * any letter case, across nested folders. It also checks that no kind matches names with no
 * extension or with the extension not last.
 */
package com.quasarix.androidinforecover.util;

import static com.quasarix.androidinforecover.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quasarix.androidinforecover.util.entity.FileEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ScanUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachKindFindsItsExtensionsInAnyCase() throws Exception {
        // The last three names must match no kind: "mp4" has no dot, and the others end in another
        // extension.
        String[] files = {"a.mp4", "b.3GP", "c.avi", "d.mkv", "e.mov", "f.amr", "g.Mp3", "h.wav", "i.m4a",
                "j.doc", "k.docx", "l.pdf", "m.ppt", "n.pptx", "o.xls", "p.XLSX", "q.zip", "r.rar", "s.7z",
                "t.jpg", "u.JPEG", "v.png", "w.gif", "x.bmp", "y.webp", "z.txt", "mp4", "docx.bak", "a.txt.old"};
        for (int i = 0; i < files.length; i++) {
            // i % 3 spreads the files over d0/sub, d1/sub and d2/sub, so the scan must go two
            // levels down into several folders.
            File dir = new File(folder.getRoot(), "d" + (i % 3) + "/sub");
            dir.mkdirs();
            new File(dir, files[i]).createNewFile();
        }
        // Each value is the sorted, space-joined list of names a kind must find; kinds "8" and
        // "10" expect the same images.
        Map<String, String> expected = new TreeMap<>(Map.of("1", "a.mp4 b.3GP c.avi d.mkv e.mov",
                "2", "f.amr g.Mp3 h.wav i.m4a", "3", "j.doc k.docx", "4", "l.pdf", "5", "m.ppt n.pptx",
                "6", "o.xls p.XLSX", "7", "q.zip r.rar s.7z", "8", "t.jpg u.JPEG v.png w.gif x.bmp y.webp",
                "9", "z.txt", "10", "t.jpg u.JPEG v.png w.gif x.bmp y.webp"));
        // Kind "11" must find nothing; it is added separately because Map.of takes at most ten
        // pairs.
        expected.put("11", "");
        for (Map.Entry<String, String> kind : expected.entrySet()) {
            List<String> found = new ArrayList<>();
            // Kept in an array so the handler lambda can set it.
            boolean[] done = {false};
            Handler handler = new Handler(Looper.getMainLooper(), msg -> {
                if (msg.what == 1) {
                    Bundle data = msg.getData();
                    found.add(((FileEntity) data.getSerializable("obj")).getFileName());
                } else if (msg.what == 3) {
                    done[0] = true;
                }
                return true;
            });
            new ScanUtil(handler, RuntimeEnvironment.getApplication()).getFiles(folder.getRoot(), kind.getKey());
            // Waits for the end message before the names are checked.
            waitFor(() -> done[0]);
            // Sorted so the scan's order doesn't matter; the expected lists are already in
            // ascending order.
            found.sort(null);
            // The kind key is the failure message, so a failure names the kind that went wrong.
            assertEquals(kind.getKey(), kind.getValue(), String.join(" ", found));
        }
    }
}
