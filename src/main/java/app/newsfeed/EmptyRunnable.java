package app.newsfeed;

import ol.a_2;

/**
 * Shared no-op action. run does nothing, so one INSTANCE serves every caller.
 */
public final class EmptyRunnable implements a_2 {
	public static final EmptyRunnable INSTANCE = new EmptyRunnable();

	@Override
	public final void run() {
	}
}
