// Stand-in for Glide (com.github.bumptech.glide): request priorities.
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE, HIGH, NORMAL, LOW
}
