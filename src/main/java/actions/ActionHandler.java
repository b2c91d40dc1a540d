package actions;

/**
 * Takes a follow-up action code after a wrapped click has run (ItemClickListener's default kind).
 */
public interface ActionHandler {
    void handle(int action);
}
