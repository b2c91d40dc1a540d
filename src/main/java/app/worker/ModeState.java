/*
 * Holds a worker's mode code plus an offset and size, derived from a config snapshot, where only
 * code 1 keeps the snapshot's offset and size.
 */
package app.worker;

import config.ConfigSnapshot;

public final class ModeState {
    public int state = 0;
    public int size = 0;
    public int offset = 0;

    public ModeState() {
    }

    public static ModeState fromSettings(ConfigSnapshot snapshot) {
        int state = 3;
        // Finished outranks suspended, which outranks disabled, so a snapshot that is both
        // finished and suspended gives state 3.
        if (!snapshot.finished) {
            if (snapshot.suspended) {
                state = 2;
            } else if (snapshot.disabled) {
                state = 0;
            } else {
                state = 1;
                return new ModeState(state, snapshot.offset, snapshot.size);
            }
        }
        return new ModeState(state, 0, 0);
    }

    public ModeState(int state, int offset, int size) {
        this.state = state;
        this.offset = offset;
        this.size = size;
    }

    /**
     * Size comes before offset here, unlike the three-argument constructor.
     */
    public ModeState(int state, int size, int offset, boolean flag) {
        this.state = state;
        this.size = size;
        this.offset = offset;
    }

    public boolean isFinished() {
        return state == 3;
    }
}
