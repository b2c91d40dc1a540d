/*
 * A plain data holder for one song that can travel both as a Parcelable and through Java
 * serialization. Serialization is how a list of songs is read back with
 * getSerializableExtra("songs"). The Parcel constructor and writeToParcel must keep the same field
 * order.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One search result: what the search parsers fill and what StreamingDialog plays and downloads.
 */
public class Song implements Parcelable, Serializable {
    public String title;
    public String artist;
    public String musicId;
    public int duration;
    public String durationText;
    public String url;

    public Song() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or moving a field
     * means changing both methods.
     */
    protected Song(Parcel in) {
        title = in.readString();
        artist = in.readString();
        musicId = in.readString();
        duration = in.readInt();
        durationText = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(musicId);
        dest.writeInt(duration);
        dest.writeString(durationText);
        dest.writeString(url);
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds songs from a Parcel.
     */
    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
