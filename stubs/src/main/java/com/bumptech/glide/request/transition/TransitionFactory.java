// Stand-in for Glide (com.github.bumptech.glide): makes the transition for a resource from a given source.
package com.bumptech.glide.request.transition;

import com.bumptech.glide.load.DataSource;

public interface TransitionFactory<R> {
    Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
