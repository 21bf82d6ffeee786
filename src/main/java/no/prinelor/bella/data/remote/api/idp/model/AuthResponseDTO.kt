/*
 * Gson model of a token response, read from the snake_case keys access_token, refresh_token and
 * token_type.
 */
package no.prinelor.bella.data.remote.api.idp.model

import com.google.gson.annotations.SerializedName

data class AuthResponseDTO(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("token_type")
    val tokenType: String
)
