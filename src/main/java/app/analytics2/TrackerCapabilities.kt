package app.analytics2

/**
 * The optional tracker capabilities under the names CompositeAnalyticsTracker uses for them: the search events are
 * the ones of [ViewStateListener], the self-publishing (permission) events those of [PermissionResultListener]
 * (AnalyticsTrackerImpl implements both).
 */
typealias SearchAnalyticsTracker = ViewStateListener

typealias SelfPubAnalyticsTracker = PermissionResultListener
