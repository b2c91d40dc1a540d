package app.ui.callbacks;

import L2.l_2;

public final class SectionFormatter implements l_2 {
    @Override
    public final Object c(Object obj) {
        // Casts to Integer, so 3 becomes "Hello world from section: 3".
        return "Hello world from section: " + ((Integer) obj);
    }
}
