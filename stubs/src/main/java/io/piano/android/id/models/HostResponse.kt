// Stand-in for Piano ID (io.piano.android:id): the answer naming the Piano host to sign in at, or an error.
package io.piano.android.id.models

class HostResponse(
    val host: String,
    val error: String?
) {
    val hasError: Boolean
        get() = !error.isNullOrEmpty()
}
