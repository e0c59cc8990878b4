/*
 * Stand-in for WeChat chat and friend recovery, which reads WeChat's own data on the phone and
 * can't run here: it shows which recovery the "funtype" extra asked for.
 */
package com.quasarix.androidinforecover.widgets.viewpagercard;

import android.os.Bundle;
import android.widget.TextView;

import com.quasarix.androidinforecover.activity.BaseActivity;

public class Activity_Restore extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("contact".equals(getIntent().getStringExtra("funtype")) ? "微信好友恢复" : "微信聊天记录恢复");
        setContentView(text);
    }
}
