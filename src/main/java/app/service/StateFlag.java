/*
 * Mutable holder for one boolean flag, false until set.
 */
package app.service;

public class StateFlag {
    public boolean enabled;
}
