/*
 * Stand-in for the sign-in service, which can't be had here: any phone number signs in. It stores
 * "userPhone" and a new "tokenid", never "vipState".
 */
package com.quasarix.androidinforecover.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quasarix.androidinforecover.util.SharedPreferencesSettings;

import java.util.UUID;

public class LoginMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText phone = new EditText(this);
        phone.setHint("手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userPhone = phone.getText().toString().trim();
                if (TextUtils.isEmpty(userPhone)) {
                    Toast.makeText(LoginMainActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferencesSettings sps = new SharedPreferencesSettings(LoginMainActivity.this);
                sps.setPreferenceValue("userPhone", userPhone);
                sps.setPreferenceValue("tokenid", UUID.randomUUID().toString());
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(phone);
        layout.addView(login);
        setContentView(layout);
    }
}
