/*
 * Supplies an AndroidExecutor in place of the default cached thread pool.
 */
package app.executor;

import platform.AndroidExecutor;

import java.util.concurrent.Executor;

public final class AndroidExecutorProvider extends ExecutorProvider {

	@Override
	public final Executor newExecutor() {
		return new AndroidExecutor();
	}
}
