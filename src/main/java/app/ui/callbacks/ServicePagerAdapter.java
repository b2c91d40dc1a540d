package app.ui.callbacks;

import androidx.fragment.app.H_2;
import androidx.fragment.app.M_2;

import java.util.ArrayList;

public final class ServicePagerAdapter extends M_2 {
    /**
     * This list is static and shared by every adapter instance.
     */
    public static final ArrayList fragmentList = new ArrayList();
    public static final String[] serviceTitles = {"Service 1", "Service  2", "Service 3"};

    public ServicePagerAdapter(H_2 host) {
        super(host);
    }
}
