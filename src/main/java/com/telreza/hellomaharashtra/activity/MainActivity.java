package com.telreza.hellomaharashtra.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher without a layout: BUSINESS = "BUSI" (written by both answers of BusinessmanTypeActivity)
 * means registration is done, so it opens the home screen; otherwise it opens the registration form.
 */
public class MainActivity extends AppCompatActivity {
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String business = prefs.getString("BUSINESS", "No name defined");
        Intent intent;
        if (business.equals("BUSI")) {
            intent = new Intent(MainActivity.this, HomeScreen.class);
        } else {
            intent = new Intent(MainActivity.this, UserRegistrationActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
