/*
 * Checks media permissions, then moves on to a consent request. onCreate hides the status bar and
 * calls startPermissionFlow at once when the needed permissions are already held. Otherwise the
 * loading layout stays and only the card and settings text listeners remain. A result for request
 * code 1000 either starts the flow or records each denied name in GENERIC_PREFERENCES, and
 * isPermissionPermanentlyDenied compares those flags with the system rationale.
 * startPermissionFlow swaps the layouts and hands a b0_2 task to registry.l.
 */
package solsazo.videodownloader.musicdownloader.utils;

import F3.CardClickListener;
import F3.PermissionCallback;
import F3.DialogClickListener;
import F3.SettingsClickListener;

import L1.D_2;
import L1.S_2;
import L1.X_2;
import L1.b0_2;
import L1.c_2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import x3.PermissionRequest;
import x3.PermissionListener;

public class PermissionHandling extends AppCompatActivity {
    public static final int DEFAULT_MODE;
    public CardView permissionCard;
    public TextView settingsText;
    public LinearLayout loadingLayout;
    public RelativeLayout contentLayout;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558433);
        // API 30 and later use the insets controller, skipped when it is null; older versions fall
        // back to the full-screen window flag.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getSharedPreferences("filename", Context.MODE_PRIVATE);
        permissionCard = findViewById(2131361909);
        settingsText = findViewById(2131361911);
        loadingLayout = findViewById(2131361800);
        contentLayout = findViewById(2131362178);
        // From API 33 only READ_MEDIA_AUDIO decides. Below that, both external storage permissions
        // must be granted, and one missing grant means the flow does not start here.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                startPermissionFlow();
            }
        } else {
            int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readExternalStoragePermission = ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED && readExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
                startPermissionFlow();
            }
        }
        settingsText.setOnClickListener(new SettingsClickListener(0, this));
        permissionCard.setOnClickListener(new CardClickListener(this, 0));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000:
                // Every result must be granted. An empty grantResults array (an interrupted request)
                // counts as a denial.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    Log.i("SPLASH", "Permissions granted successfully");
                    Toast.makeText(this, "Permissions granted", Toast.LENGTH_SHORT).show();
                    startPermissionFlow();
                } else {
                    // Each requested name is flagged, whichever one was refused; commit writes
                    // synchronously, so the flags are stored before this method returns.
                    for (String permission : permissions) {
                        SharedPreferences.Editor editor = getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE).edit();
                        editor.putBoolean(permission, true);
                        editor.commit();
                    }

                    Toast.makeText(this, "Permissions are required to continue", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Gives true when the stored flag and shouldShowRequestPermissionRationale differ. Never
     * asked: false vs false gives false. Denied once: true vs true gives false. Denied with no
     * rationale offered any more: true vs false gives true. A rationale with no stored flag also
     * gives true.
     */
    public static boolean isPermissionPermanentlyDenied(Activity activity,
                                                        String permissionName) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("GENERIC_PREFERENCES", MODE_PRIVATE);
        return sharedPreferences.getBoolean(permissionName, false)
                != activity.shouldShowRequestPermissionRationale(permissionName);
    }

    public final void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Storage permission is require to download videos.Settings screen.\n\nSelect Permissions -> Enable permission");
        // Back presses and outside touches cannot dismiss it, so it closes only through its two
        // buttons, whose DialogClickListener instances differ by index 0 and 1.
        builder.setCancelable(false);

        builder.setPositiveButton("Settings", new DialogClickListener(this, 0));
        builder.setNegativeButton("Cancel", new DialogClickListener(this, 1));
        builder.show();
    }

    public final void startPermissionFlow() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        PermissionCallback permissionCallback = new PermissionCallback(this);
        X_2 consentManager = (X_2) ((S_2) c_2.c(this).p).a_3();
        m2.e_2 appStorage = new m2.e_2();
        PermissionListener consentRequestParameters = new PermissionListener(this, consentManager, permissionCallback);
        PermissionRequest callback1 = new PermissionRequest(permissionCallback, consentManager);

        // Request a consent information update on the background executor
        synchronized (consentManager.d) {
            // f is written while holding the monitor of consentManager.d, so code that locks the
            // same object sees the new value.
            consentManager.f = true;
        }
        consentManager.h = appStorage;
        c_2 registry = consentManager.b;
        // getClass() on a null registry throws NullPointerException, so a null stops here before
        // the task is built.
        registry.getClass();
        // The appStorage stored in h also goes to the task, along with this activity, the listener
        // and the callback. The task is then passed to the execute method of registry.l.
        b0_2 task = new b0_2(registry, this, appStorage, consentRequestParameters, callback1, 0);
        ((D_2) registry.l).execute(task);
    }
}
