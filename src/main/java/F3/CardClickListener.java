package F3;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import solsazo.videodownloader.musicdownloader.utils.PermissionHandling;

/**
 * The permission card: asks for the storage/audio permissions (request code 1000), or shows the
 * settings dialog once one that is not granted now was permanently denied.
 */
public final class CardClickListener implements View.OnClickListener {
    public final PermissionHandling activity;
    public final int mode;

    public CardClickListener(PermissionHandling activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_AUDIO}
                : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            // One granted since (in the system settings) no longer counts as denied: the request
            // below then goes on as after a grant.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && PermissionHandling.isPermissionPermanentlyDenied(activity, permission)) {
                activity.showSettingsDialog();
                return;
            }
        }
        ActivityCompat.requestPermissions(activity, permissions, 1000);
    }
}
