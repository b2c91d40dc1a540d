package app.ui.callbacks;

import androidx.lifecycle.A_2;
import androidx.lifecycle.B_2;
import androidx.lifecycle.T_2;
import androidx.lifecycle.U_2;
import androidx.lifecycle.V_2;
import androidx.lifecycle.z_2;

public final class SectionViewModel extends V_2 {
    public final B_2 liveData = new B_2();
    public final A_2 mediatorLiveData;

    public SectionViewModel() {
        SectionFormatter formatter = new SectionFormatter();
        A_2 mediator = new A_2();
        o.f sources = mediator.l = new o.f();
        T_2 transformation = new T_2(0, mediator, formatter);
        U_2 observer = new U_2(transformation);
        z_2 source = new z_2(liveData, observer);
        z_2 existing = (z_2) sources.c(liveData, source);
        // An entry already present is accepted only if it carries this same observer; any other
        // observer aborts construction.
        if (existing != null && existing.b != observer) {
            throw new IllegalArgumentException("This source was already added with the different observer");
        }
        // Starts observing right away when the mediator already has active observers.
        if (existing == null && mediator.c > 0) {
            liveData.e(source);
        }
        // This is assigned last, so if the check above throws, no instance is created.
        mediatorLiveData = mediator;
    }
}
