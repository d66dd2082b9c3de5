/*
 * Shared Rx Action whose run does nothing, for callers that need an action but no work.
 */
package app.newsfeed;

import io.reactivex.functions.Action;

public final class EmptyRunnable implements Action {
	public static final EmptyRunnable INSTANCE = new EmptyRunnable();

	@Override
	public final void run() {
	}
}
