/*
 * Parcelable pair of an image URL and a text, used as one row of the exercise lists; toString
 * prints both fields.
 */
package app.exercise;

import android.os.Parcel;
import android.os.Parcelable;

import text.Strings;

public final class ExerciseItem implements Parcelable {
    public static final Parcelable.Creator<ExerciseItem> CREATOR = new parcel.ParcelCreator(2);
    public String imageUrl;
    public String exerciseText;

    public ExerciseItem() {
    }

    public ExerciseItem(String imageUrl, String exerciseText) {
        this.imageUrl = imageUrl;
        this.exerciseText = exerciseText;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Item{mImageResource=");
        sb.append(imageUrl);
        sb.append(", txtExercise='");
        return Strings.concat(sb, exerciseText, "'}");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Written in this order, imageUrl then exerciseText; whatever reads the parcel back must
        // take them in the same order.
        parcel.writeString(imageUrl);
        parcel.writeString(exerciseText);
    }
}
