/*
 * Drives FileScanActivity under Robolectric. Helpers write real files under the emulated external
 * storage and launch a scan with the "type" and "name" extras the home tab sends. They then wait
 * for the done text and lay out the result grid so item views exist. The tests check which files
 * each kind lists and how ticking changes the select-all label. They also check that delete and
 * restore act only on ticked files, and which screen or dialog opens each kind once the stored
 * account passes the login and VIP checks.
 */
package com.quasarix.androidinforecover.activity;

import static com.quasarix.androidinforecover.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quasarix.androidinforecover.R;
import com.quasarix.androidinforecover.util.SharedPreferencesSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The scan screen as FirstFragment starts it: scan by kind, tick, delete, restore, open. */
@RunWith(RobolectricTestRunner.class)
public class FileScanActivityTest {

    /**
     * Creates any missing parent folders, then writes the content as UTF-8, replacing an existing
     * file. An empty string gives a zero-byte file.
     */
    static File write(String path, String content) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    /**
     * Writes a real 4×3 JPEG so the image viewer can decode it. The empty write first creates the
     * parent folders and the file.
     */
    static File picture(String path) throws Exception {
        File file = write(path, "");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /**
     * Launches a fresh activity for one kind and blocks until tv_tips shows 深度检索完成. Every found
     * file has therefore been delivered before the grid is read.
     */
    static FileScanActivity scan(String type, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileScanActivity.class)
                .putExtra("type", type).putExtra("name", name);
        final FileScanActivity activity = Robolectric.buildActivity(FileScanActivity.class, intent).setup().get();
        waitFor(() -> "深度检索完成".equals(((TextView) activity.findViewById(R.id.tv_tips)).getText().toString()));
        // A RecyclerView creates no item views until measured and laid out. The helpers read only
        // its child views, so every listed file must fit in this 480×800 area.
        RecyclerView grid = activity.findViewById(R.id.id_recyclerview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return activity;
    }

    /**
     * Reads names from attached child views only. Natural sorting makes the result independent of
     * scan order and puts upper case first, so "B.DOC" sorts before "a.docx".
     */
    static List<String> names(FileScanActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.id_recyclerview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        names.sort(null);
        return names;
    }

    /**
     * Matches tv_name exactly. When nothing matches, the AssertionError names the missing file.
     */
    static View item(FileScanActivity activity, String name) {
        RecyclerView grid = activity.findViewById(R.id.id_recyclerview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.tv_name)).getText().toString())) {
                return item;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * The select-all checkbox text holds the running count: 全选, a line break, 已选择 and the number,
     * ending in 张 for pictures or 个 for documents.
     */
    static String label(FileScanActivity activity) {
        return ((CheckBox) activity.findViewById(R.id.checkbox_all)).getText().toString();
    }

    /**
     * Stores the token, phone and vip state in the same "settings" file the app reads. The tests
     * show that "0" passes the login check but not the VIP check, and "1" passes both.
     */
    static void setUser(String token, String vipState) {
        SharedPreferencesSettings sps = new SharedPreferencesSettings(RuntimeEnvironment.getApplication());
        sps.setPreferenceValue("tokenid", token);
        sps.setPreferenceValue("userPhone", "13800000000");
        sps.setPreferenceValue("vipState", vipState);
    }

    /**
     * Pops the next started intent and returns its target class. A NullPointerException here means
     * nothing was started.
     */
    static String nextStarted(FileScanActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * With no files written yet, the first picture scan finds nothing and shows v_empty.
     */
    @Test
    public void findsFilesByKind() throws Exception {
        FileScanActivity activity = scan("10", "图片");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_empty).getVisibility());

        write("Documents/a.docx", "a");
        write("Download/old/B.DOC", "b");
        write("Documents/c.pdf", "c");
        // This zero-byte .docx is expected to be left out: the list asserted below holds only the
        // two non-empty Word files.
        write("Documents/empty.docx", "");
        // The type "10" scan below is expected to list p.jpg from DCIM/Camera but not q.jpg from
        // Pictures.
        picture("DCIM/Camera/p.jpg");
        picture("Pictures/q.jpg");
        activity = scan("3", "文档");
        // B.DOC is found in a nested Download/old folder despite its upper-case extension. c.pdf
        // and the pictures are not Word files, so they are absent.
        assertEquals(List.of("B.DOC", "a.docx"), names(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.v_empty).getVisibility());
        assertEquals(List.of("p.jpg"), names(scan("10", "图片")));
        // No .ppt or .pptx exists, so the type "5" scan shows v_empty again.
        assertEquals(View.VISIBLE, scan("5", "文档").findViewById(R.id.v_empty).getVisibility());
    }

    /**
     * Picture scans count in 张. Ticking one item gives 1, and toggling the select-all box takes
     * the label through 2 and back to 0.
     */
    @Test
    public void tickingAndSelectAllCountTheTickedFiles() throws Exception {
        picture("Pictures/a.jpg");
        picture("Pictures/b.jpg");
        FileScanActivity activity = scan("8", "图片");
        item(activity, "a.jpg").findViewById(R.id.checkbox).performClick();
        assertEquals("全选\n已选择1张", label(activity));
        CheckBox all = activity.findViewById(R.id.checkbox_all);
        // Calling setChecked on the select-all box, without a click, is enough to tick or clear
        // every item.
        all.setChecked(true);
        assertEquals("全选\n已选择2张", label(activity));
        all.setChecked(false);
        assertEquals("全选\n已选择0张", label(activity));
    }

    @Test
    public void deleteRemovesTickedFilesAfterConfirming() throws Exception {
        File a = write("Documents/a.docx", "a");
        File b = write("Documents/b.docx", "b");
        FileScanActivity activity = scan("3", "文档");
        item(activity, "a.docx").findViewById(R.id.checkbox).performClick();
        assertEquals("全选\n已选择1个", label(activity));
        // Delete first asks for confirmation. Only the dialog's positive button performs it, and
        // the outcome comes back as a toast.
        activity.findViewById(R.id.button_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until the success toast appears before checking the files.
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.exists());
        assertTrue(b.exists());
        // The ticked count returns to 0, and a.docx is gone from disk while the unticked b.docx
        // stays.
        assertEquals("全选\n已选择0个", label(activity));
        RecyclerView grid = activity.findViewById(R.id.id_recyclerview);
        // Laying out again makes the grid rebuild its children from the updated list before names
        // are read.
        grid.layout(0, 0, 480, 800);
        assertEquals(List.of("b.docx"), names(activity));

        // A file that can't be deleted stays listed and the toast says so.
        item(activity, "b.docx").findViewById(R.id.checkbox).performClick();
        // Replaces b.docx with a non-empty folder of the same name. File.delete returns false on a
        // folder with contents, which forces the failure path.
        assertTrue(b.delete() && new File(b, "kept").mkdirs());
        activity.findViewById(R.id.button_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        grid.layout(0, 0, 480, 800);
        // After the 删除失败 toast, the entry that could not be deleted is still listed.
        assertEquals(List.of("b.docx"), names(activity));
    }

    /**
     * Restore checks login first, then VIP, then that something is ticked. Only after all three
     * does it copy, then open FileScanRestoreActivity.
     */
    @Test
    public void restoreNeedsVipThenCopiesTickedFiles() throws Exception {
        File a = write("Documents/a.docx", "first");
        write("Documents/b.docx", "second");
        FileScanActivity activity = scan("3", "文档");
        View restore = activity.findViewById(R.id.button_restore);
        // With no stored token, restore opens the login screen.
        restore.performClick();
        assertEquals(LoginMainActivity.class.getName(), nextStarted(activity));
        setUser("token", "0");
        // A token with vipState "0" leads to the VIP payment screen instead.
        restore.performClick();
        assertEquals(VipPayActivity.class.getName(), nextStarted(activity));

        setUser("token", "1");
        // As VIP with nothing ticked, restore shows the toast asking to tick files and starts no
        // screen.
        restore.performClick();
        assertEquals("请先勾选需要恢复导出的文件", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        item(activity, "a.docx").findViewById(R.id.checkbox).performClick();
        restore.performClick();
        // peek leaves the result intent queued, so the next line can pop it once copying has
        // finished.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileScanRestoreActivity.class.getName(), done.getComponent().getClassName());
        // The copy lands in <external storage>/androidinforecover/文档/ under its original name. Its
        // bytes must equal the source's, and the unticked b.docx must not be copied.
        File copy = new File(Environment.getExternalStorageDirectory(), "androidinforecover/文档/a.docx");
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(copy.toPath()));
        assertFalse(copy.getParentFile().toPath().resolve("b.docx").toFile().exists());

        // The captured intent, which carries the "name" extra, is replayed into the result screen.
        // Its list shows the single copied file.
        FileScanRestoreActivity restored = Robolectric.buildActivity(FileScanRestoreActivity.class, done).setup().get();
        ListView files = restored.findViewById(R.id.lv_files);
        assertEquals(1, files.getAdapter().getCount());
        assertEquals("a.docx", files.getAdapter().getItem(0));
    }

    /**
     * Tapping an item runs the same login-then-VIP checks before anything opens.
     */
    @Test
    public void openingNeedsVip() throws Exception {
        write("Documents/a.pdf", "pdf");
        FileScanActivity activity = scan("4", "文档");
        item(activity, "a.pdf").performClick();
        assertEquals(LoginMainActivity.class.getName(), nextStarted(activity));
        setUser("token", "0");
        item(activity, "a.pdf").performClick();
        assertEquals(VipPayActivity.class.getName(), nextStarted(activity));
    }

    /**
     * A type "1" item opens Activity_Video with the file path. The shadow video view records the
     * path and the START state set by videoView.start().
     */
    @Test
    public void videoOpensInThePlayer() throws Exception {
        setUser("token", "1");
        File video = write("Movies/v.mp4", "video");
        FileScanActivity activity = scan("1", "视频");
        item(activity, "v.mp4").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Video.class.getName(), intent.getComponent().getClassName());
        Activity_Video player = Robolectric.buildActivity(Activity_Video.class, intent).setup().get();
        ShadowVideoView videoView = Shadow.extract(player.findViewById(R.id.video_view));
        assertEquals(video.getPath(), videoView.getVideoPath());
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
    }

    @Test
    public void voicePlaysInADialog() throws Exception {
        setUser("token", "1");
        File voice = write("Music/v.amr", "voice");
        // Robolectric's MediaPlayer needs media info registered for a data source before prepare()
        // succeeds. Here the clip is 5000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer as it is created, so the test can inspect the one the dialog
        // made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        FileScanActivity activity = scan("2", "语音");
        item(activity, "v.amr").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title, read from AppCompat's alertTitle view, is the file name.
        assertEquals("v.amr", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(players.get(0).isPlaying());
        // Dismissing and then idling the looper runs the dismiss listener, which leaves the player
        // released in the END state.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(players.get(0))).getState());
    }

    /**
     * A VIP tap on a pdf is expected to show some dialog; only that one exists is checked.
     */
    @Test
    public void documentOpensInTheFileReader() throws Exception {
        setUser("token", "1");
        write("Documents/a.pdf", "pdf");
        FileScanActivity activity = scan("4", "文档");
        item(activity, "a.pdf").performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    /**
     * A picture item starts Activity_Image with the file path in "path". Glide fills the image
     * view later, so the test polls for a drawable.
     */
    @Test
    public void pictureOpensInTheViewer() throws Exception {
        setUser("token", "1");
        File jpg = picture("DCIM/p.jpg");
        FileScanActivity activity = scan("10", "图片");
        item(activity, "p.jpg").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(jpg.getPath(), intent.getStringExtra("path"));
        Activity_Image viewer = Robolectric.buildActivity(Activity_Image.class, intent).setup().get();
        ImageView image = viewer.findViewById(R.id.iv_image);
        waitFor(() -> image.getDrawable() != null);
    }
}
