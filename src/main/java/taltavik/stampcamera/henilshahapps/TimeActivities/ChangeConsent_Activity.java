/*
 * Shows the ad consent screen with an up arrow and two choice buttons. Either button stores its
 * choice and closes the screen at once. The up arrow closes the screen without storing anything.
 */
package taltavik.stampcamera.henilshahapps.TimeActivities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import taltavik.stampcamera.henilshahapps.R;

/**
 * Lets the user choose personalised or non-personalised ads; the choice is saved as "ads_const"
 * (0 personalised, 1 not) in the "pref_ads" preferences that the gallery reads.
 */
public class ChangeConsent_Activity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_change_consent);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar() returns the toolbar that was set as the action bar on the line
        // before, so these two steps must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both buttons share this activity as their listener, so onClick below tells them apart by
        // view id.
        findViewById(R.id.btnPersonalized).setOnClickListener(this);
        findViewById(R.id.btnNonPersonalized).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any id other than btnPersonalized counts as non-personalised, so the personalised button
        // stores 0 and the other button stores 1.
        int adsConst = view.getId() == R.id.btnPersonalized ? 0 : 1;
        // apply() writes to disk in the background, so finish() on the next line does not wait for
        // the write.
        getSharedPreferences("pref_ads", Context.MODE_PRIVATE).edit().putInt("ads_const", adsConst).apply();
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
