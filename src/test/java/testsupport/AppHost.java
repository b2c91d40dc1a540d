package testsupport;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import solsazo.videodownloader.musicdownloader.utils.AppConfig;
import stubserver.StubServer;

/**
 * The part of a device's start-up that Robolectric leaves out, for runs and tests that open the app's
 * screens: the stand-in server listens before the app asks for its config, and each provider that the
 * manifest declares is created before the first screen (Robolectric creates one only when its authority
 * is first asked for, so Picasso.get() would find no context).
 */
public final class AppHost {
    /** From @BeforeClass, so that it runs before the app is created. */
    public static void listenBeforeApp() {
        StubServer.ensureStarted();
    }

    /** Before the first screen: the declared providers, the app's start-up task done, the client pointed at the server. */
    @SuppressWarnings("unchecked")
    public static void start() throws Exception {
        AppConfig app = (AppConfig) RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
        app.executor.submit(() -> { }).get();
        StubNetwork.install();
    }
}
