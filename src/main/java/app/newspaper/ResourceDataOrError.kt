package app.newspaper

import app.service.Resource

// Property form of CommonExtensionsKt's isDataOrError(), as Kotlin callers read it (`state.isDataOrError`):
// the load has ended, with data or with an error.
val Resource<*>?.isDataOrError: Boolean get() = this is Resource.Success<*> || this is Resource.Failure
