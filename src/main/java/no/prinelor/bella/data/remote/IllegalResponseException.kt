/*
 * Unchecked exception carrying an integer code and an optional message.
 */
package no.prinelor.bella.data.remote

data class IllegalResponseException(
    @JvmField val code: Int,
    @JvmField val msg: String? = null,
) : RuntimeException()
