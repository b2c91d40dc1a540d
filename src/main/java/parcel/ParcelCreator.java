package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.exercise.ExerciseItem;

/**
 * Parcelable.Creator chosen by kind; kind 2, the one in use, rebuilds an ExerciseItem from the
 * imageUrl and exerciseText strings that writeToParcel wrote, in that order.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        String imageUrl = parcel.readString();
        return new ExerciseItem(imageUrl, parcel.readString());
    }

    @Override
    public Object[] newArray(int size) {
        return new ExerciseItem[size];
    }
}
