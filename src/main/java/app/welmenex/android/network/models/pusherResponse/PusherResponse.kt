/*
 * Reply with an optional access token nested inside an optional token object.
 */
package app.welmenex.android.network.models.pusherResponse

data class PusherResponse(val token: Token?)

data class Token(val accessToken: String?)
