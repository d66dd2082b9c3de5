// Stand-in for Glide (com.github.bumptech.glide): a FutureTarget that blocks get() until the load ends.
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RequestFutureTarget<R> implements FutureTarget<R>, RequestListener<R> {
    private final int width;
    private final int height;
    private R resource;
    private Request request;
    private boolean isCancelled;
    private boolean resultReceived;
    private boolean loadFailed;
    private GlideException exception;

    public RequestFutureTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        Request toClear;
        synchronized (this) {
            if (isDone()) {
                return false;
            }
            isCancelled = true;
            notifyAll();
            toClear = request;
            // Glide drops its reference to the request only when it goes on to clear it; this stub
            // forgets it on every successful cancel, so getRequest returns null afterwards.
            request = null;
        }
        if (mayInterruptIfRunning && toClear != null) {
            toClear.clear();
        }
        return true;
    }

    @Override
    public synchronized boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return isCancelled || resultReceived || loadFailed;
    }

    @Override
    public R get() throws InterruptedException, ExecutionException {
        try {
            return doGet(null);
        } catch (TimeoutException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public R get(long time, @NonNull TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return doGet(timeUnit.toMillis(time));
    }

    private synchronized R doGet(Long timeoutMillis) throws ExecutionException, InterruptedException, TimeoutException {
        if (!isDone() && !Util.isOnBackgroundThread()) {
            throw new IllegalArgumentException("You must call this method on a background thread");
        }
        if (timeoutMillis == null) {
            while (!isDone()) {
                wait();
            }
        } else if (timeoutMillis > 0) {
            long end = System.currentTimeMillis() + timeoutMillis;
            long now;
            while (!isDone() && (now = System.currentTimeMillis()) < end) {
                wait(end - now);
            }
        }
        // Glide returns a result, or throws for a cancel or failure that is already in place,
        // before it waits or checks the interrupt flag; this stub checks the flag first, so an
        // interrupted thread gets InterruptedException even when the result is ready.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        } else if (loadFailed) {
            throw new ExecutionException(exception);
        } else if (isCancelled) {
            throw new CancellationException();
        } else if (!resultReceived) {
            throw new TimeoutException();
        }
        return resource;
    }

    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
        cb.onSizeReady(width, height);
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {
        // The size is handed over at once, so no callback is ever kept.
    }

    @Override
    public synchronized void setRequest(@Nullable Request request) {
        this.request = request;
    }

    @Nullable
    @Override
    public synchronized Request getRequest() {
        return request;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
    }

    @Override
    public synchronized void onLoadFailed(@Nullable Drawable errorDrawable) {
        // The failure itself arrives through onLoadFailed(GlideException, ...).
    }

    @Override
    public synchronized void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition) {
        // The resource itself arrives through onResourceReady(R, Object, Target, DataSource, boolean).
    }

    @Override
    public synchronized boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        loadFailed = true;
        exception = e;
        notifyAll();
        return false;
    }

    @Override
    public synchronized boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource,
                                                boolean isFirstResource) {
        resultReceived = true;
        this.resource = resource;
        notifyAll();
        return false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
