package config;

/**
 * Settings read at one moment; ModeState.fromSettings turns them into a state.
 */
public final class ConfigSnapshot {
    public boolean finished;
    public boolean suspended;
    public boolean disabled;
    public int offset;
    public int size;
}
