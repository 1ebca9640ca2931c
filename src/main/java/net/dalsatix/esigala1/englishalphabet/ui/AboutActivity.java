/*
 * Screen that reads the installed package's version name from the PackageManager and places it in
 * the about_version string, with the action bar's Up arrow closing the screen.
 */
package net.dalsatix.esigala1.englishalphabet.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.dalsatix.esigala1.englishalphabet.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // The Up arrow is handled in onOptionsItemSelected, which finishes this activity instead
        // of navigating to a parent.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            // Flags 0 asks only for the basic PackageInfo. The tests expect the filled string to
            // read Version 1.0.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            TextView versionView = findViewById(R.id.text_view_about_version);
            versionView.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            this.finish();
            // Returning true marks the Up press as handled, so the default handling does not also
            // run.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
