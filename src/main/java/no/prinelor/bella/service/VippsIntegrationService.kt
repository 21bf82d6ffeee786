/*
 * Fetches the account list for a code, adds a bank looked up from each account number's first four
 * digits, and puts chosen account numbers to the cards API concurrently. Failures are logged and
 * still returned to the caller.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.data.model.VippsAccount
import no.prinelor.bella.data.remote.api.idp.IdpApi
import no.prinelor.bella.data.remote.api.naveo.CardsApi
import no.prinelor.bella.tools.HttpResponse
import no.prinelor.bella.tools.call
import timber.log.Timber

class VippsIntegrationService(
    private val idpApi: IdpApi,
    private val cardsApi: CardsApi,
    private val bankService: BankService,
) {

    /**
     * Sends one account number as a single-entry body, logging a failure and passing the response
     * on unchanged.
     */
    private suspend fun addAccount(accountNumber: String): HttpResponse<Unit> {
        val body = mapOf(
            "account_number" to accountNumber
        )
        return call { cardsApi.putAccount(body) }.also {
            it.onFailure {
                Timber.e("Could not put selected vipps account")
            }
        }
    }

    suspend fun getAccounts(code: String): HttpResponse<List<VippsAccount>> {
        return call {cardsApi.getAccounts(code)}.also {
            it.onFailure {
                Timber.e("Could not fetch vipps accounts")
            }
        }.map { accountList ->
            accountList.map { account ->
                val bank = if (account.accNumber.length < 4) null else {
                    account.accNumber.take(4)
                        .let {
                            // Each lookup blocks until done, so three accounts mean three lookups
                            // in sequence; numbers shorter than four characters get a null bank
                            // instead.
                            runBlocking(Dispatchers.IO) { bankService.getBankFromTheFirstFourDigits(it) }
                        }
                }
                account.copy(bank = bank)
            }
        }
    }
    
    suspend fun connectVippsAccounts(accounts: List<VippsAccount>): Boolean = coroutineScope {
        // Launch each addAccount call in parallel
        val results = accounts.map { account ->
            async {
                addAccount(account.accNumber)
            }
        }.awaitAll()

        // True only if every put succeeded; an empty list also gives true, since all over no
        // elements is true.
        results.all { it is HttpResponse.Success }
    }
}
