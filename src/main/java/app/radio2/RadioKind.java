package app.radio2;

/**
 * Module object of the view-model graph (app.di2.AppComponent) for the repositories it provides:
 * DependencyProvider kind 0 builds the TrialEligibilityRepository over it. It holds no state.
 */
public final class RadioKind {
}
