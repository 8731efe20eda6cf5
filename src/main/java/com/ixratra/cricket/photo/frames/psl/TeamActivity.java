/*
 * Shows one screen by loading the activity_team layout when the activity is created. No team data
 * is loaded or bound here.
 */
package com.ixratra.cricket.photo.frames.psl;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixratra.cricket.photo.frames.R;

public class TeamActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate must run before setContentView so the activity is set up first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
    }
}
