package com.quasarix.androidinforecover;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Application class named in the manifest. Holds the app-wide switches that the screens read.
 */
public class ZZApplication extends Application {

    /** Sales channel; "oppo" changes some titles and button texts. */
    public static String qudao = "";
    /** When true, opening, restoring and the chat/photo tools need a VIP account. */
    public static boolean isShowAd = true;
    /** Selects which home tab buttons show ("0" to "5"), see FirstFragment.setStatusBar. */
    public static String switchRemarkMode = "4";

    private static ZZApplication instance;
    private final List<Activity> activityList = new ArrayList<>();

    public static ZZApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }
}
