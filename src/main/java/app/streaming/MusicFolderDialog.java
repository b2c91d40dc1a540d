/*
 * Shows a dialog whose message is the absolute path of a Music folder under the public Documents
 * directory, with a title taken from resources and one positive button handled by a
 * DialogClickListener built with code 3.
 */
package app.streaming;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import F3.DialogClickListener;

import java.io.File;

import solsazo.videodownloader.musicdownloader.R;

public class MusicFolderDialog extends DialogFragment {
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		String musicDir = null;
		StringBuilder sb = new StringBuilder();
		File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
		if (file != null) {
			// The folder path is the Documents directory with /Music appended.
			sb.append(file).append("/Music");
			musicDir = sb.toString();
		}
		// The path is only shown to the user; nothing is created on disk here.
		File musicFolder = new File(musicDir);
		FragmentActivity mainActivity = getActivity();
		AlertDialog dialog = new AlertDialog.Builder(mainActivity)
				.setTitle(requireContext().getResources().getString(R.string.music_folder_title))
				.setMessage(musicFolder.getAbsolutePath())
				.setPositiveButton(2131820603, new DialogClickListener(3, this))
				.create();
		return dialog;
	}
}
