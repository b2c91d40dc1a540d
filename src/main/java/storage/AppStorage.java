package storage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

import solsazo.videodownloader.musicdownloader.R;

/**
 * The app's files (the music folder and the cache) and the settings screen's share and rate
 * actions.
 */
public final class AppStorage {
    public final Activity activity;

    public AppStorage(Activity activity) {
        this.activity = activity;
    }

    /**
     * The folder that downloads go to and that the gallery and the player read: Documents/Music,
     * the folder that MusicFolderDialog shows.
     */
    public static String getMusicDirectoryPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Music";
    }

    /** The music folder, created when missing. */
    public static File get() {
        File directory = new File(getMusicDirectoryPath());
        directory.mkdirs();
        return directory;
    }

    /** Milliseconds as m:ss, e.g. 185000 gives "3:05". */
    public static String formatDuration(long millis) {
        return String.format("%d:%02d", millis / 60000, (millis / 1000) % 60);
    }

    public void clearCache() {
        deleteContents(activity.getCacheDir());
        Toast.makeText(activity, "Cache cleared", Toast.LENGTH_SHORT).show();
    }

    private static void deleteContents(File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_subject));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_body));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_subject)));
    }

    public void rateApp() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
