/*
 * Launcher screen that puts the home tab fragment, FirstFragment titled "首页", into fl_container.
 */
package com.quasarix.androidinforecover.activity;

import android.os.Bundle;

import com.quasarix.androidinforecover.R;
import com.quasarix.androidinforecover.fragment.FirstFragment;

/**
 * Launcher: hosts the home tab.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the existing fragment itself, so adding
        // another here would stack a second home tab.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, FirstFragment.newInstance("首页"))
                    .commit();
        }
    }
}
