/*
 * Plays a list of songs inside a dialog: newInstance stores the chosen song, the list and a start
 * index as arguments, onCreate reads them and builds one MediaPlayer wired to the prepared,
 * completion and error listeners, and onCreateView binds the views and starts the first song.
 * Loading is asynchronous, since playSong and playNextSong reset the player and call prepareAsync,
 * and StreamingPreparedListener later shows the controls and starts playback. State lives in
 * public fields that the listener classes read and change directly, so currentIndex, songs, player
 * and retryCount are shared with them. onDestroy releases the player and stops progress updates.
 */
package app.streaming;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import common.ProgressUpdater;

import solsazo.videodownloader.musicdownloader.R;
import solsazo.videodownloader.musicdownloader.utils.AppConfig;

import model.Song;

import app.tasks.UiUpdateTask;

import widgets.SeekBarListener;

import app.notify.ErrorTask;

public class StreamingDialog extends DialogFragment {
    /**
     * Set when a download is enqueued; the close action uses it to pick its toast.
     */
    public boolean downloading = false;
    /**
     * Set in onCreate and cleared by the close action.
     */
    public boolean isActive = false;
    /**
     * Counts playback errors; the error listener retries while it is below 3, and playNextSong
     * resets it to 0.
     */
    public int retryCount = 0;
    /**
     * Position of the current song in songs, moved with wrap-around by next and previous.
     */
    public int currentIndex = 0;
    public MediaPlayer player;
    public Song song;
    /**
     * Untyped list of Song objects, so each element is cast on use.
     */
    public ArrayList songs;
    public File musicFile;
    /**
     * Created on the thread that constructs the fragment and used to post progressUpdater.
     */
    public final Handler progressHandler = new Handler();
    public TextView titleText, artistText, statusText, totalTimeText, elapsedText;
    public SeekBar seekBar;
    public ProgressBar loadingProgress;
    public Button downloadButton, nextButton, previousButton;
    public ImageView playPauseImage;
    public ProgressBar spinner;
    public LinearLayout controlsLayout;
    public final ProgressUpdater progressUpdater = new ProgressUpdater(8, this);

    /**
     * onCreate reads song, songsList and index back under these keys, with index defaulting to 0.
     */
    public static StreamingDialog newInstance(Song song, ArrayList songs, int index) {
        StreamingDialog fragment = new StreamingDialog();
        Bundle args = new Bundle();
        args.putParcelable("song", song);
        args.putParcelableArrayList("songsList", songs);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The dialog takes 90% of the screen width, e.g. 972 pixels on a 1080-pixel-wide
                // display, and wraps its content height.
                window.setLayout((int) (metrics.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
                // A transparent window background (colour 0) leaves only the inflated layout
                // visible.
                window.setBackgroundDrawable(new ColorDrawable(0));
                if (AppConfig.multiDexReady) {
                    downloadButton.setVisibility(View.VISIBLE);
                    setupDownloadButton();
                } else {
                    downloadButton.setVisibility(View.GONE);
                }
                setupDownloadButton();
            }
        }
    }

    /**
     * Starts an endless pulse on the download button, scaling both axes toward 0.9 and back at 600
     * ms each way, and wires the button to the download action (code 0).
     */
    public final void setupDownloadButton() {
        ArrayList<Animator> anims = new ArrayList<>();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(downloadButton, "scaleX", 0.9f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        anims.add(scaleX);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(downloadButton, "scaleY", 0.9f);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        anims.add(scaleY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(anims);
        animatorSet.setDuration(600);
        animatorSet.start();

        downloadButton.setOnClickListener(new StreamingControlListener(this, 0));
    }

    public final void updateSongInfo(final Song song) {
        // Returns early when getActivity() gives null; otherwise the update is posted to the UI thread.
        if (getActivity() == null) return;

        getActivity().runOnUiThread(new UiUpdateTask(4, this, song));
    }

    /**
     * Loads a song without waiting: reset puts the player back in the idle state that
     * setDataSource requires, prepareAsync returns at once, and the loading indicator replaces the
     * controls until StreamingPreparedListener swaps them back.
     */
    public final void playSong(Song song) {
        try {
            player.reset();
            String url = song.getUrl();
            player.setDataSource(url);
            player.prepareAsync();

            loadingProgress.setVisibility(View.VISIBLE);
            controlsLayout.setVisibility(View.GONE);
        } catch (IOException e) {
            Log.e("StreamingDialog", "Error starting playback", e);
            Toast.makeText(getActivity(), "Error playing song", Toast.LENGTH_SHORT).show();
        }
    }

    public final void playNextSong() {
        if (songs == null || songs.isEmpty() || player == null) {
            Log.e("StreamingDialog", "Cannot play next song - invalid state");
            return;
        }

        // A new song starts with a fresh retry budget.
        retryCount = 0;

        // Wraps to the start, e.g. index 4 in a list of 5 gives (4 + 1) % 5 = 0.
        currentIndex = (currentIndex + 1) % songs.size();

        Song nextSong = (Song) songs.get(currentIndex);

        String url = nextSong.getUrl();
        if (TextUtils.isEmpty(url)) {
            Log.e("StreamingDialog", "No valid URL for next song");
            // A song without a URL is skipped by advancing again.
            // With no URL anywhere in the list, it stops there.
            for (Object other : songs) {
                if (!TextUtils.isEmpty(((Song) other).getUrl())) {
                    playNextSong();
                    break;
                }
            }
            return;
        }

        // Title and artist change before loading, so they show the new song even if loading then
        // fails.
        updateSongInfo(nextSong);

        try {
            player.reset();
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            Log.e("StreamingDialog", "Error loading next song", e);
            // A failure to set the data source is passed to an ErrorTask with code 8, posted one
            // second later.
            new Handler().postDelayed(new ErrorTask(8, this), 1000);
        }
    }

    /**
     * Restores song, list and index from the arguments written by newInstance, and builds the
     * player only when none exists, so this fragment keeps a single player.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            song = args.getParcelable("song");
            songs = args.getParcelableArrayList("songsList");
            currentIndex = args.getInt("index", 0);
        }
        isActive = true;

        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(3);
            player.setOnPreparedListener(new StreamingPreparedListener(this));
            player.setOnCompletionListener(new StreamingCompletionListener(this));
            player.setOnErrorListener(new StreamingErrorListener(this));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2131558534, container, false);

        downloadButton = root.findViewById(R.id.btn_download);
        nextButton = root.findViewById(R.id.btn_next);
        previousButton = root.findViewById(R.id.btn_previous);

        playPauseImage = root.findViewById(R.id.img_play_pause);

        spinner = root.findViewById(R.id.pb_loading);
        loadingProgress = root.findViewById(R.id.pb_loading_indicator);

        seekBar = root.findViewById(R.id.music_seekbar);
        controlsLayout = root.findViewById(R.id.layout_controls);
        titleText = root.findViewById(R.id.tv_title);
        artistText = root.findViewById(R.id.tv_artist);
        elapsedText = root.findViewById(R.id.tv_elapsed);
        totalTimeText = root.findViewById(R.id.tv_total_time);
        statusText = root.findViewById(R.id.tv_status);

        // Each control gets its own StreamingControlListener whose code picks the action: 1 close,
        // 2 play/pause, 3 next, 4 previous, 5 open the saved file.
        root.findViewById(R.id.btn_close).setOnClickListener(new StreamingControlListener(this, 1));

        playPauseImage.setOnClickListener(new StreamingControlListener(this, 2));
        nextButton.setOnClickListener(new StreamingControlListener(this, 3));
        previousButton.setOnClickListener(new StreamingControlListener(this, 4));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(1, this));

        root.findViewById(R.id.btn_open).setOnClickListener(new StreamingControlListener(this, 5));

        // Playback starts only for a song with a non-empty URL; otherwise the dialog opens idle.
        if (song != null && !TextUtils.isEmpty(song.getUrl())) {
            updateSongInfo(song);
            playSong(song);
        }

        return root;
    }

    /**
     * Nulling the released player makes playNextSong's null check stop later calls; pending
     * progress updates are removed as well.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
        progressHandler.removeCallbacks(progressUpdater);
    }
}
