/*
 * Implements LaunchAction by starting MainActivity from the HomeActivity held in an untyped field,
 * as the root of a fresh task.
 */
package app.ui.callbacks;

import android.content.Context;
import android.content.Intent;

import app.launch.LaunchAction;
import solsazo.videodownloader.musicdownloader.HomeActivity;
import solsazo.videodownloader.musicdownloader.MainActivity;

public final class MainActivityLauncher implements LaunchAction {
    /**
     * Must hold a HomeActivity before launch is called, or the cast fails.
     */
    public Object activity;

    @Override
    public void launch() {
        Context homeActivity;
        Intent intent = new Intent(homeActivity = (HomeActivity) activity, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the activities already in the task, so Back
        // does not return to HomeActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeActivity.startActivity(intent);
    }
}
