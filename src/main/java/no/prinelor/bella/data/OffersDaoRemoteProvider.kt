/*
 * Assembles a new OffersDaoRemote from two dependencies resolved in the Koin scope. A Context and
 * a RelevateApi are passed to its constructor in that order, and the ParametersHolder is never
 * consulted.
 */
package no.prinelor.bella.data

import android.content.Context
import no.prinelor.bella.data.remote.api.relevate.RelevateApi
import no.prinelor.bella.data.remote.dao.OffersDaoRemote
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OffersDaoRemoteProvider : Function2<@ParameterName(name = "\$this\$single") Scope, @ParameterName(name = "it") ParametersHolder, OffersDaoRemote> {
    override fun invoke(scope: Scope, params: ParametersHolder): OffersDaoRemote {
        val context: Context = scope.get()
        val relevateApi: RelevateApi = scope.get()
        return OffersDaoRemote(context, relevateApi)
    }
}
