/*
 * Displays the activity_nivant_pics layout with no further setup; PersonalCategory opens it when
 * its relative1 layout is tapped.
 */
package com.telreza.hellomaharashtra.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telreza.hellomaharashtra.R;

public class NivantPersonalCategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nivant_pics);
    }
}
