/*
 * Picks one provider in a static initializer and shares it through instance: the Android subclass
 * when the Android Build class can be loaded, otherwise this class, whose newExecutor returns a
 * new cached thread pool on each call.
 */
package app.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorProvider {
    public static final ExecutorProvider instance;

    static {
        ExecutorProvider provider;
        // android.os.Build is only present when running on Android
        try {
            Class.forName("android.os.Build");
            provider = new AndroidExecutorProvider();
        } catch (ClassNotFoundException e) {
            provider = new ExecutorProvider();
        }
        instance = provider;
    }

    public Executor newExecutor() {
        return Executors.newCachedThreadPool();
    }
}
