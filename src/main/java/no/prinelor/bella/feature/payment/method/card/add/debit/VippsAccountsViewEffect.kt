/*
 * Four singleton effects with no payload, two named as errors; an exhaustive when over them must
 * handle each.
 */
package no.prinelor.bella.feature.payment.method.card.add.debit

sealed class VippsAccountsViewEffect {
    data object PhoneMismatchError : VippsAccountsViewEffect()
    data object UnknownError : VippsAccountsViewEffect()
    data object ConnectedAccounts : VippsAccountsViewEffect()
    data object InformAboutSharedAccounts : VippsAccountsViewEffect()
}
