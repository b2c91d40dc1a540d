/*
 * Writes an ExerciseItem into a Parcel and reads it back through CREATOR, checking that both
 * fields and toString survive the round trip.
 */
package app.exercise;

import static org.junit.Assert.*;

import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExerciseItemTest {
    @Test
    public void roundTripsThroughParcel() {
        Parcel parcel = Parcel.obtain();
        new ExerciseItem("http://img/1.jpg", "Adele").writeToParcel(parcel, 0);
        // Rewinding to 0 makes createFromParcel read from the start of what was just written.
        parcel.setDataPosition(0);
        ExerciseItem back = ExerciseItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("http://img/1.jpg", back.imageUrl);
        assertEquals("Adele", back.exerciseText);
        assertEquals("Item{mImageResource=http://img/1.jpg, txtExercise='Adele'}", back.toString());
    }
}
