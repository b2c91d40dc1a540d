package app.search;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.streaming.StreamingDialog;
import callback.ResultCallback;
import http.HttpResponse;

/**
 * Saves a downloaded song as fileName in folder (on the HTTP worker thread), then tells the
 * StreamingDialog that started it. Mode 1 is the dialog's download, the only one there is.
 */
public final class DownloadCallback extends ResultCallback {
    public final StreamingDialog dialog;
    public final File folder;
    public final String fileName;
    public final int mode;
    /** The application context, so the result still toasts after the dialog has been closed. */
    public final Context context;

    public DownloadCallback(StreamingDialog dialog, File folder, String fileName, int mode) {
        this.dialog = dialog;
        this.folder = folder;
        this.fileName = fileName;
        this.mode = mode;
        this.context = dialog.requireContext().getApplicationContext();
    }

    @Override
    public final Object parseResponse(HttpResponse response) throws Exception {
        if (response.code < 200 || response.code >= 300) {
            throw new IOException("HTTP " + response.code);
        }
        File file = new File(folder, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(response.body.bytes);
        }
        return file;
    }

    @Override
    public final void onSuccess(Object result) {
        dialog.downloading = false;
        dialog.musicFile = (File) result;
        dialog.spinner.setVisibility(View.GONE);
        Toast.makeText(context, "Downloaded: " + fileName, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onFailure(Exception exception) {
        dialog.downloading = false;
        dialog.spinner.setVisibility(View.GONE);
        dialog.downloadButton.setVisibility(View.VISIBLE);
        Toast.makeText(context, "Download failed", Toast.LENGTH_LONG).show();
    }
}
