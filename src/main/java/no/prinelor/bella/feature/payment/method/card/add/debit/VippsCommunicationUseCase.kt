package no.prinelor.bella.feature.payment.method.card.add.debit

import android.content.Context

/**
 * Keeps the Context it is given, for the Vipps screens to read their settings and packages through.
 */
class VippsCommunicationUseCase(val context: Context)
