/*
 * Stand-in for the billing service, which can't be had here: paying always ends unpaid and
 * "vipState" stays as it is.
 */
package com.quasarix.androidinforecover.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class VipPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button pay = new Button(this);
        pay.setText("开通VIP");
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(VipPayActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
            }
        });
        setContentView(pay);
    }
}
