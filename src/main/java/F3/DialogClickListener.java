package F3;

import android.app.Activity;
import android.content.DialogInterface;

import app.streaming.MusicFolderDialog;

/**
 * Dialog buttons. Mode 0 opens the app's system settings, mode 1 cancels the dialog, mode 3
 * closes the music folder dialog.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int mode;

    public DialogClickListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    public DialogClickListener(int mode, Object target) {
        this(target, mode);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0 -> new SettingsClickListener(0, (Activity) target).onClick(null);
            case 1 -> dialog.cancel();
            default -> ((MusicFolderDialog) target).dismiss();
        }
    }
}
