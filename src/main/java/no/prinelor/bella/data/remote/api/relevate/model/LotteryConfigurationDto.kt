/*
 * Holds a lottery configuration: id, code, and optional start, stop and description.
 */
package no.prinelor.bella.data.remote.api.relevate.model

data class LotteryConfigurationDto(
    val id: Long,
    val start: String?,
    val stop: String?,
    val code: String,
    val description: String?,
)
