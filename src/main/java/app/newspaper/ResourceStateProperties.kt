package app.newspaper

import app.service.Resource

// Property forms of the Resource state checks of CommonExtensionsKt.kt, as the Kotlin callers read
// them (`state.isLoading`, `old.hasData`); each answers what the function of the same name answers.
val Resource<*>?.isError: Boolean get() = this is Resource.Failure
val Resource<*>?.isSuccess: Boolean get() = this is Resource.Success<*>
val Resource<*>?.isIdle: Boolean get() = this == null || this is Resource.Idle<*>
val Resource<*>?.isLoading: Boolean get() = this is Resource.Cached<*>
val Resource<*>?.hasData: Boolean get() = this != null && value != null

