/*
 * Launches MainActivity through the package's launch intent and works the home tab. It checks the
 * storage figures and pie chart from faked StatFs numbers, and the permission flow before each
 * scan button. It also checks how the three ZZApplication switches set button visibility and
 * titles. Permission answers are fed straight into onRequestPermissionsResult. The switches are
 * static, so an @After method puts them back to their declared defaults.
 */
package com.quasarix.androidinforecover.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.quasarix.androidinforecover.R;
import com.quasarix.androidinforecover.ZZApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Starts the app as the launcher does and works the home tab (FirstFragment). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The two storage permissions, in the order the home tab is expected to request them.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    static MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Builds the activity from the same intent a launcher would send.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Static switches outlive each test, so they go back to the values ZZApplication declares;
     * otherwise one test's settings would leak into the next.
     */
    @After
    public void resetSwitches() {
        ZZApplication.qudao = "";
        ZZApplication.isShowAd = true;
        ZZApplication.switchRemarkMode = "4";
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeTabShowsStorageAndBrand() {
        // Number of 4096-byte blocks in one GiB: 1073741824 / 4096 = 262144.
        int gib = 1024 * 1024 * 1024 / 4096;
        // Arguments are total, free and available blocks: 64 GiB total and 16 GiB free, so used =
        // 64 − 16 = 48 GiB, as the texts below expect.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 64 * gib, 16 * gib, 16 * gib);
        MainActivity activity = launch();

        assertEquals("总空间:64.00GB", text(activity, R.id.tv_desc_total));
        assertEquals("内存已使用:48.00GB", text(activity, R.id.tv_desc_used));
        assertEquals("还剩余:16.00GB", text(activity, R.id.tv_left));
        assertEquals("手机品牌:" + Build.BRAND, text(activity, R.id.tv_brand));

        // 3/4 used: clockwise from the top, the used arc covers the right side, the free arc
        // the upper left quarter.
        View pie = activity.findViewById(R.id.pieView);
        // The pie view draws only once it has a size; 200×200 puts the centre at (100,100).
        pie.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        pie.draw(new Canvas(bitmap));
        // At 3/4 used, the used arc runs clockwise from the top (0°) through the right (90°) and
        // bottom (180°) to the left (270°). (175,100) and (100,175) both fall in it. (47,47) and
        // (40,75) lie in the remaining upper-left quarter.
        int used = bitmap.getPixel(175, 100);
        int free = bitmap.getPixel(47, 47);
        assertEquals(used, bitmap.getPixel(100, 175));
        assertEquals(free, bitmap.getPixel(40, 75));
        // Both arcs are fully opaque and have different colours.
        assertEquals(0xFF, used >>> 24);
        assertEquals(0xFF, free >>> 24);
        assertNotEquals(used, free);
        // The centre pixel is left fully transparent.
        assertEquals(0, bitmap.getPixel(100, 100));
    }

    /**
     * Answers the last request with the same result for every permission and calls the activity
     * directly. It then idles the looper so any follow-up work, such as starting a scan, runs.
     */
    private static ShadowActivity.PermissionsRequest answer(MainActivity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The platform clears this flag when it delivers a result; calling back directly does not.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    /**
     * Pops the next started intent and checks that it is a scan with the given type and name
     * extras.
     */
    private static void assertStartedScan(MainActivity activity, String type, String name) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileScanActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(type, started.getStringExtra("type"));
        assertEquals(name, started.getStringExtra("name"));
    }

    /**
     * Fetches the latest dialog and checks that it is the 重要提示 notice shown after a denial.
     */
    private static Dialog importantNotice() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("重要提示", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    /**
     * The first tap asks for both permissions, and granting them starts the archive scan (type
     * "7"). Later taps raise no new request and start their scans directly.
     */
    @Test
    public void grantedPermissionStartsScanAndLaterTapsGoStraightOn() {
        MainActivity activity = launch();
        activity.findViewById(R.id.bt_rar).performClick();
        ShadowActivity.PermissionsRequest request = answer(activity, PackageManager.PERMISSION_GRANTED);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertStartedScan(activity, "7", "文档");

        activity.findViewById(R.id.bt_dicm).performClick();
        // The last recorded request is still the same object, so the picture tap did not ask
        // again.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertStartedScan(activity, "10", "图片");
        activity.findViewById(R.id.bt_excel).performClick();
        assertStartedScan(activity, "6", "文档");
    }

    /**
     * After a denial, the notice's negative button asks again. A second denial adds no notice and
     * still starts the video scan.
     */
    @Test
    public void deniedPermissionNoticeCanAskAgainThenGoesOn() {
        MainActivity activity = launch();
        activity.findViewById(R.id.bt_video).performClick();
        // The repeat request shows up as a new recorded request and as a started intent with the
        // permission-request action.
        ShadowActivity.PermissionsRequest first = answer(activity, PackageManager.PERMISSION_DENIED);
        ((AlertDialog) importantNotice()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        Dialog notice = ShadowDialog.getLatestDialog();
        answer(activity, PackageManager.PERMISSION_DENIED);
        // The latest dialog is still the earlier one, so no second notice appeared.
        assertSame(notice, ShadowDialog.getLatestDialog());
        assertStartedScan(activity, "1", "视频");
    }

    /**
     * The notice's positive button skips the permission and starts the voice scan.
     */
    @Test
    public void deniedPermissionNoticeCanContinue() {
        MainActivity activity = launch();
        activity.findViewById(R.id.bt_voice).performClick();
        answer(activity, PackageManager.PERMISSION_DENIED);
        ((AlertDialog) importantNotice()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertStartedScan(activity, "2", "语音");
    }

    /**
     * Walks every combination of channel, isShowAd and mode on the same fragment instance.
     */
    @Test
    public void modesAndOppoChannelSetButtonVisibility() {
        MainActivity activity = launch();
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        String[] modes = {"0", "1", "2", "3", "4", "5"};
        // Per mode "0" to "5": chat and friends show in modes 1–4, and iv_hp shows in 2, 3 and 5.
        boolean[] chat = {false, true, true, true, true, false};
        boolean[] hp = {false, false, true, true, false, true};
        for (String qudao : new String[]{"", "oppo"}) {
            for (boolean showAd : new boolean[]{true, false}) {
                ZZApplication.qudao = qudao;
                ZZApplication.isShowAd = showAd;
                for (int m = 0; m < modes.length; m++) {
                    ZZApplication.switchRemarkMode = modes[m];
                    // onHiddenChanged(false) makes the fragment apply the current switches without
                    // being recreated.
                    home.onHiddenChanged(false);
                    // Failure label made of channel, isShowAd and mode joined, for example
                    // "oppotrue3".
                    String at = qudao + showAd + modes[m];
                    // Chat and friends turn INVISIBLE when the mode hides them, and also for the
                    // oppo channel with isShowAd false. For example, oppo, false, mode 2 expects
                    // INVISIBLE while iv_hp stays VISIBLE.
                    int chatVisibility = chat[m] && (showAd || !"oppo".equals(qudao)) ? View.VISIBLE : View.INVISIBLE;
                    assertEquals(at, chatVisibility, activity.findViewById(R.id.bt_chat).getVisibility());
                    assertEquals(at, chatVisibility, activity.findViewById(R.id.bt_friends).getVisibility());
                    // iv_hp uses GONE rather than INVISIBLE and depends on the mode alone.
                    assertEquals(at, hp[m] ? View.VISIBLE : View.GONE, activity.findViewById(R.id.iv_hp).getVisibility());
                }
            }
        }
    }

    /**
     * Each switch change is followed by a fresh launch before titles are read. The default channel
     * shows 数据找回, oppo shows the 恢复 titles, and oppo with isShowAd false shows the 查找 titles.
     */
    @Test
    public void oppoTitlesFollowIsShowAd() {
        assertEquals("数据找回", text(launch(), R.id.tv_title_mark1));
        ZZApplication.qudao = "oppo";
        MainActivity activity = launch();
        assertEquals("数据恢复", text(activity, R.id.tv_title_mark1));
        assertEquals("文档恢复", text(activity, R.id.tv_title_mark2));
        ZZApplication.isShowAd = false;
        activity = launch();
        assertEquals("数据查找", text(activity, R.id.tv_title_mark1));
        assertEquals("文档查找", text(activity, R.id.tv_title_mark2));
    }
}
