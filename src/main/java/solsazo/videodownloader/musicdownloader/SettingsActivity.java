/*
 * Shows the settings screen, where the back arrow and every option row send their taps to one
 * onClick that switches on the tapped view's id. onCreate must run first, because it looks up each
 * view from activity_settings and registers the activity as their listener. Clearing storage,
 * sharing and rating go through the shared AppStorage helper. The description opens as a dialog,
 * and the privacy policy opens as its own screen.
 */
package solsazo.videodownloader.musicdownloader;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import storage.AppStorage;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView titleText;
    public ImageView backButton;
    public LinearLayout firstOptionLayout;
    public LinearLayout dialogOptionLayout;
    public LinearLayout thirdOptionLayout;
    public LinearLayout fourthOptionLayout;
    public LinearLayout privacyPolicyLayout;
    /**
     * Created together with the activity and bound to it, this one instance handles the storage,
     * share and rate actions in onClick.
     */
    public final AppStorage settingsActions = new AppStorage(this);

/**
 * Replaces the normal back step by opening MainActivity and finishing this screen, so settings
 * does not stay on the back stack; the back arrow in onClick does the same.
 */
@Override
public void onBackPressed() {
    Intent homeIntent = new Intent(SettingsActivity.this, MainActivity.class);
    startActivity(homeIntent);
    finish();
}

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each branch matches an id wired in onCreate, and a view with any other id falls through
        // and does nothing.
        int id = v.getId();
        if (id == R.id.back) { // Back button
            Intent homeIntent = new Intent(SettingsActivity.this, MainActivity.class);
            startActivity(homeIntent);
            finish();

        }
        else if (id == R.id.clean) { // Clean Storage
            settingsActions.clearCache();
        }
        else if (id == R.id.what) { // What's This
            // The content root is passed only so the inflated layout gets proper layout
            // parameters; attachToRoot false keeps it out of the activity view, and the builder
            // attaches it to the dialog instead.
            ViewGroup viewGroup = findViewById(android.R.id.content);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.app_description_items, viewGroup, false);
            builder.setView(dialogView);
            Dialog dialog1 = builder.create();
            // A transparent window background lets the inflated layout's own background show in
            // place of the default dialog frame.
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog1.show();
        }
        else if (id == R.id.share) { // Share App
            settingsActions.shareApp();
        }
        else if (id == R.id.rate) { // Rate App
            settingsActions.rateApp();
        } else if (id == R.id.policy) {
            // The policy screen is started without finish(), so going back from it returns here.
            Intent privacyPolicyIntent = new Intent(SettingsActivity.this, PrivacyPolicy.class);
            startActivity(privacyPolicyIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Initialize views
        titleText = findViewById(R.id.settings);
        backButton = findViewById(R.id.back);
        firstOptionLayout = findViewById(R.id.clean);
        dialogOptionLayout = findViewById(R.id.what);
        thirdOptionLayout = findViewById(R.id.share);
        fourthOptionLayout = findViewById(R.id.rate);
        privacyPolicyLayout = findViewById(R.id.policy);


        // Set click listeners 
        backButton.setOnClickListener(this);
        firstOptionLayout.setOnClickListener(this);
        dialogOptionLayout.setOnClickListener(this);
        thirdOptionLayout.setOnClickListener(this);
        fourthOptionLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);

        // Set title
        titleText.setText("");
    }
}
