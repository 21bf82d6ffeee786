/*
 * Counts an account's tickets for one nested lottery configuration.
 */
package no.prinelor.bella.data.remote.api.relevate.model

data class OfferCounterDto(
    val id: Long,
    val numberOfTickets: Int,
    val account: Long,
    val lotteryConfiguration: LotteryConfigurationDto,
)
