/*
 * Closed set of exclusive states for picking accounts: busy, a selectable list, or one of two
 * empty outcomes.
 */
package no.prinelor.bella.feature.payment.method.card.add.debit

import no.prinelor.bella.data.model.VippsAccount

sealed class VippsAccountsStep {
    /**
     * Busy() with no argument means not fetching accounts.
     */
    data class Busy(val isFetchingAccounts: Boolean = false) : VippsAccountsStep()
    data class SelectAccounts(val vippsAccounts: List<VippsAccount>) : VippsAccountsStep()
    data object NoAccountsInVipps : VippsAccountsStep()
    data object AllAccountsAlreadyAdded : VippsAccountsStep()
}
