/*
 * Shows the about page for the app and gives the title view a typeface loaded from a font file in
 * the app assets. The font is loaded again each time the activity is created.
 */
package com.telreza.hellomaharashtra.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.telreza.hellomaharashtra.R;

/**
 * Plain page about the app: its name, logo and a short description.
 */
public class AboutUsActivity extends AppCompatActivity {
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        title = (TextView) findViewById(R.id.appname);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/ufonts.com_cambria.ttf");
        title.setTypeface(type);
    }
}
