package no.prinelor.bella.feature.payment.method.card.add.debit

import android.content.Context

/**
 * Keeps the Context it is given; no members are declared here.
 */
class VippsCommunicationUseCase(private val context: Context)
