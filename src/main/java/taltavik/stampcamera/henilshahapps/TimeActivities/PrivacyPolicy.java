/*
 * Shows the privacy policy layout under a toolbar whose up arrow closes the screen. The screen
 * keeps no state of its own.
 */
package taltavik.stampcamera.henilshahapps.TimeActivities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import taltavik.stampcamera.henilshahapps.R;

/**
 * Shows the app's privacy policy text.
 */
public class PrivacyPolicy extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_privacy_policy);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // A press on the up arrow arrives at onSupportNavigateUp below, which finishes the screen
        // rather than going to a parent screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
