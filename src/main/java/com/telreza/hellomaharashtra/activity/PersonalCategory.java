/*
 * Shows the personal category screen, loads the CaviarDreams font from the app's assets and
 * applies it to the about, working, facilities and contact labels, and opens
 * NivantPersonalCategoryActivity when the relative1 layout is tapped. The four title views are
 * looked up in onCreate but receive no further setup in this class.
 */
package com.telreza.hellomaharashtra.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telreza.hellomaharashtra.R;

public class PersonalCategory extends AppCompatActivity {
    TextView about,working,facilities,contact,text1,text2,text3,text4;
    RelativeLayout relativeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_category);
        about=(TextView)findViewById(R.id.about);
        working=(TextView)findViewById(R.id.working);
        facilities=(TextView)findViewById(R.id.facilities);
        contact=(TextView)findViewById(R.id.contact);
        text1=(TextView)findViewById(R.id.title1);
        text2=(TextView)findViewById(R.id.title2);
        text3=(TextView)findViewById(R.id.title3);
        text4=(TextView)findViewById(R.id.title4);
        relativeLayout=(RelativeLayout)findViewById(R.id.relative1);
        // Tapping anywhere in this layout starts the picture screen with an explicit intent; this
        // activity is not finished, so Back returns here.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(PersonalCategory.this,NivantPersonalCategoryActivity.class);
                startActivity(intent);
            }
        });
        // The path is relative to the assets folder; createFromAsset throws if the file is missing
        // there, which would make onCreate fail before any label gets the font.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/CaviarDreams.ttf");
        about.setTypeface(font);
        font = Typeface.createFromAsset(getAssets(), "fonts/CaviarDreams.ttf");
        working.setTypeface(font);
        font = Typeface.createFromAsset(getAssets(), "fonts/CaviarDreams.ttf");
        facilities.setTypeface(font);
        font = Typeface.createFromAsset(getAssets(), "fonts/CaviarDreams.ttf");
        contact.setTypeface(font);
        font = Typeface.createFromAsset(getAssets(), "fonts/CaviarDreams.ttf");
        about.setTypeface(font);
        font = Typeface.createFromAsset(getAssets(), "fonts/CaviarDreams.ttf");
        working.setTypeface(font);
        font = Typeface.createFromAsset(getAssets(), "fonts/CaviarDreams.ttf");
        facilities.setTypeface(font);
        font = Typeface.createFromAsset(getAssets(), "fonts/CaviarDreams.ttf");
        contact.setTypeface(font);

    }
}
