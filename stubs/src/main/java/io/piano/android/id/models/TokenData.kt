// Stand-in for Piano ID (io.piano.android:id): the issuer and expiry read from an access token's payload.
package io.piano.android.id.models

data class TokenData(
    val iss: String,
    val exp: Long
)
