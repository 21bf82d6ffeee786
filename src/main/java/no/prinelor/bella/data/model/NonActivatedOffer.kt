/*
 * Plain value pairing a code and description with a value and start/stop bounds.
 */
package no.prinelor.bella.data.model

data class NonActivatedOffer(
    val code: String,
    val desc: String,
    val value: Double,
    val start: Long,
    val stop: Long
)
