// Stand-in for Glide (com.github.bumptech.glide): why a load failed, with its root causes.
package com.bumptech.glide.load.engine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GlideException extends Exception {
    private final List<Throwable> causes;

    public GlideException(String message) {
        this(message, Collections.<Throwable>emptyList());
    }

    public GlideException(String detailMessage, Throwable cause) {
        this(detailMessage, Collections.singletonList(cause));
    }

    public GlideException(String detailMessage, List<Throwable> causes) {
        super(detailMessage);
        this.causes = new ArrayList<>(causes);
    }

    /** The causes at the bottom of every chain, nested GlideExceptions unwrapped. */
    @NonNull
    public List<Throwable> getRootCauses() {
        List<Throwable> roots = new ArrayList<>();
        for (Throwable cause : causes) {
            if (cause instanceof GlideException) {
                roots.addAll(((GlideException) cause).getRootCauses());
            } else if (cause != null) {
                roots.add(cause);
            }
        }
        return roots;
    }

    @Nullable
    @Override
    public synchronized Throwable getCause() {
        return causes.isEmpty() ? null : causes.get(0);
    }

    @Override
    public String getMessage() {
        // Glide's message also counts the root causes and lists each on its own line, while this
        // one just appends each after a comma.
        StringBuilder sb = new StringBuilder(String.valueOf(super.getMessage()));
        for (Throwable cause : getRootCauses()) {
            sb.append(", ").append(cause);
        }
        return sb.toString();
    }
}
