package com.facebook.login

import com.facebook.AccessToken
import com.facebook.AuthenticationToken

/**
 * This class represents the result of a Facebook Login attempt.
 *
 * @property accessToken The access token permitted to the application.
 * @property authenticationToken The authentication token permitted to the application.
 * @property recentlyGrantedPermissions The set of permissions granted to the application.
 * @property recentlyDeniedPermissions The set of permissions declined by the user.
 */
data class LoginResult(
    val accessToken: AccessToken,
    val authenticationToken: AuthenticationToken? = null,
    val recentlyGrantedPermissions: Set<String>,
    val recentlyDeniedPermissions: Set<String>
) {
    /**
     * The defaulted authenticationToken comes before required parameters, so positional callers
     * cannot skip it. This overload passes null for it.
     */
    constructor(
        accessToken: AccessToken,
        recentlyGrantedPermissions: Set<String>,
        recentlyDeniedPermissions: Set<String>
    ) : this(accessToken, null, recentlyGrantedPermissions, recentlyDeniedPermissions)
}
