/*
 * Drives MainActivity's home buttons under Robolectric and checks which screen each one opens,
 * given the sign-in preferences ("tokenid", "userPhone"), the "vipState" preference and the static
 * switches on ZZApplication. Each click goes through tap, which returns the intent the click
 * started, and screen turns that intent into a class name to compare. setUp grants storage access
 * and builds a fresh activity before each test, and resetSwitches puts the static switches back
 * afterwards. The first test follows one path in order: sign-in, then payment, then VIP, then
 * picking a photo.
 */
package com.quasarix.androidinforecover.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasarix.androidinforecover.R;
import com.quasarix.androidinforecover.ZZApplication;
import com.quasarix.androidinforecover.activity.LoginMainActivity;
import com.quasarix.androidinforecover.activity.MainActivity;
import com.quasarix.androidinforecover.activity.VipPayActivity;
import com.quasarix.androidinforecover.activity.imagerecover.ImageColorRecoverActivity;
import com.quasarix.androidinforecover.activity.imagerecover.ImageRecoverActivity;
import com.quasarix.androidinforecover.util.SharedPreferencesSettings;
import com.quasarix.androidinforecover.widgets.viewpagercard.Activity_Restore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The home tab's photo, chat and friends buttons and the screens they lead to. */
@RunWith(RobolectricTestRunner.class)
public class FirstFragmentTest {
    /**
     * Rebuilt by setUp before every test, so each test starts with no started intents queued.
     */
    private MainActivity home;
    /**
     * Uses the same preferences the app reads, so a test can put the app in a signed-in or VIP
     * state by writing keys here directly.
     */
    private SharedPreferencesSettings sps;

    @Before
    public void setUp() {
        // Granted before the activity is built, so a permission check made during setup or a later
        // click already sees both permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        sps = new SharedPreferencesSettings(RuntimeEnvironment.getApplication());
        // setup() runs create, start and resume, so the buttons exist and can be clicked.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void resetSwitches() {
        // These are statics that outlive a test; putting back true and "4" keeps one test's switch
        // changes from reaching the next.
        ZZApplication.isShowAd = true;
        ZZApplication.switchRemarkMode = "4";
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each tap sees only what its own
     * click started, or null if the click started nothing.
     */
    private Intent tap(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Needs an explicit intent: a null component would throw a NullPointerException here.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void photoButtonsNeedSignInAndVip() throws Exception {
        // With no "tokenid" saved, photo repair must send the user to sign-in first.
        Intent login = tap(R.id.bt_photo_1);
        assertEquals(LoginMainActivity.class.getName(), screen(login));
        Activity signIn = Robolectric.buildActivity(LoginMainActivity.class, login).setup().get();
        // Relies on the sign-in layout having the phone field at index 0 and the button at index
        // 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        // An empty number must show a toast and save no token.
        form.getChildAt(1).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("", sps.getPreferenceValue("tokenid", ""));
        ((EditText) form.getChildAt(0)).setText("13800000000");
        form.getChildAt(1).performClick();
        assertTrue(signIn.isFinishing());
        assertEquals("13800000000", sps.getPreferenceValue("userPhone", ""));

        // Signed in but not VIP, so the colour button leads to payment.
        Intent pay = tap(R.id.bt_photo_color);
        assertEquals(VipPayActivity.class.getName(), screen(pay));
        Activity payPage = Robolectric.buildActivity(VipPayActivity.class, pay).setup().get();
        ((ViewGroup) payPage.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(VipPayActivity.class.getName(), screen(tap(R.id.bt_photo_1)));

        // With "vipState" set to "1", both photo buttons skip payment and open their recover
        // screens.
        sps.setPreferenceValue("vipState", "1");
        assertEquals(ImageColorRecoverActivity.class.getName(), screen(tap(R.id.bt_photo_color)));
        Intent repair = tap(R.id.bt_photo_1);
        assertEquals(ImageRecoverActivity.class.getName(), screen(repair));

        ImageRecoverActivity photo = Robolectric.buildActivity(ImageRecoverActivity.class, repair).setup().get();
        photo.findViewById(R.id.bt_pick).performClick();
        Intent pick = shadowOf(photo).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Writes a 5 by 4 PNG to external storage, then hands it back as a RESULT_OK pick, as a
        // gallery would.
        File png = new File(Environment.getExternalStorageDirectory(), "old.png");
        ImageIO.write(new BufferedImage(5, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) photo.findViewById(R.id.iv_photo)).getDrawable();
        // A 5 by 4 bitmap in the view shows that the picked file was decoded at its full size.
        assertEquals(5, shown.getBitmap().getWidth());
        assertEquals(4, shown.getBitmap().getHeight());
    }

    @Test
    public void chatAndFriendsFollowModeAndVip() {
        assertEquals(LoginMainActivity.class.getName(), screen(tap(R.id.bt_chat)));
        // Sets the sign-in keys directly instead of going through the sign-in screen; friends then
        // still needs VIP.
        sps.setPreferenceValue("tokenid", "token");
        sps.setPreferenceValue("userPhone", "13800000000");
        assertEquals(VipPayActivity.class.getName(), screen(tap(R.id.bt_friends)));

        sps.setPreferenceValue("vipState", "1");
        // With VIP and the default mode "4", chat is expected to carry funtype "wechat".
        assertEquals("wechat", tap(R.id.bt_chat).getStringExtra("funtype"));
        ZZApplication.switchRemarkMode = "2";
        Intent friends = tap(R.id.bt_friends);
        assertEquals(Activity_Restore.class.getName(), screen(friends));
        assertEquals("contact", friends.getStringExtra("funtype"));
        // In modes "1" and "3", chat starts nothing and shows a dialog instead; the dialog is
        // dismissed each time so none is left open.
        for (String mode : new String[]{"1", "3"}) {
            ZZApplication.switchRemarkMode = mode;
            assertEquals(null, tap(R.id.bt_chat));
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("暂时不支持该机型，如有需要请联系我们！", message.getText().toString());
            ShadowDialog.getLatestDialog().dismiss();
        }

        // With ads off, "vipState" at "0" and mode "4", friends is still expected to open with
        // "contact", so turning ads off lifts the VIP check.
        ZZApplication.isShowAd = false;
        sps.setPreferenceValue("vipState", "0");
        ZZApplication.switchRemarkMode = "4";
        assertEquals("contact", tap(R.id.bt_friends).getStringExtra("funtype"));
    }
}
