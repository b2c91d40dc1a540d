/*
 * Formats an Integer section number as text; for example, 2 becomes "Hello world from section: 2".
 */
package app.ui.callbacks;

import androidx.arch.core.util.Function;

public final class SectionFormatter implements Function {
    @Override
    public final Object apply(Object obj) {
        // A non-Integer argument throws ClassCastException.
        return "Hello world from section: " + ((Integer) obj);
    }
}
