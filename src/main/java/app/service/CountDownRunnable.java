/*
 * Adapts a CountDownLatch to an RxJava Action; each run call releases one count for threads
 * awaiting the latch.
 */
package app.service;

import java.util.concurrent.CountDownLatch;

import io.reactivex.functions.Action;

public final class CountDownRunnable implements Action {

    public final CountDownLatch latch;

    public CountDownRunnable(CountDownLatch countDownLatch) {
        this.latch = countDownLatch;
    }

    @Override
    public final void run() {
        this.latch.countDown();
    }
}
