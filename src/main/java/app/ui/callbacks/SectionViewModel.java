/*
 * ViewModel that converts section numbers set on liveData into formatted strings on
 * mediatorLiveData, using SectionFormatter.
 */
package app.ui.callbacks;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

public final class SectionViewModel extends ViewModel {
    public final MutableLiveData liveData = new MutableLiveData();
    public final MediatorLiveData mediatorLiveData;

    public SectionViewModel() {
        SectionFormatter formatter = new SectionFormatter();
        MediatorLiveData mediator = new MediatorLiveData();
        // Each new liveData value is formatted and set on the mediator. This runs only while the
        // mediator has an active observer.
        Observer transformation = value -> mediator.setValue(formatter.apply(value));
        mediator.addSource(liveData, transformation);
        mediatorLiveData = mediator;
    }
}
