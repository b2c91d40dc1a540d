/*
 * Callback contract with a single argument-free refresh method that returns nothing.
 */
package app.ui.callbacks;

public interface Refresher {
    void refresh();
}
