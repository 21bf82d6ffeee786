/*
 * Builds a CortexScannerUseCase for Koin from the Context resolved out of the calling scope;
 * resolution fails with Koin's usual error if no Context is bound.
 */
package no.prinelor.bella.feature.scanandpay

import android.content.Context

import no.prinelor.bella.feature.scanandpay.barcodeScanner.CortexScannerUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CortexScannerUseCaseDefinition : (Scope, ParametersHolder) -> CortexScannerUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): CortexScannerUseCase {
        val context = scope.get<Context>()

        return CortexScannerUseCase(context)
    }
}
