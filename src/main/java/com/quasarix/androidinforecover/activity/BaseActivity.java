/*
 * Common base for the app's screens; it adds nothing to AppCompatActivity.
 */
package com.quasarix.androidinforecover.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
