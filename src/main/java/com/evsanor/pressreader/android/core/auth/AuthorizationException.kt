/*
 * Unchecked exception for authorization failures, built from a message and optionally a cause.
 */
package com.evsanor.pressreader.android.core.auth

class AuthorizationException : RuntimeException {
    constructor(message: String) : super(message, null)

    constructor(message: String, cause: Throwable) : super(message, cause)
}
