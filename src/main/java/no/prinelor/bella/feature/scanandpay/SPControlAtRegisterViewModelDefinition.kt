/*
 * Tells Koin how to create SPControlAtRegisterViewModel, resolving its single constructor argument
 * by type from the scope when the view model is created.
 */
package no.prinelor.bella.feature.scanandpay


import no.prinelor.bella.feature.scanandpay.control.SPControlAtRegisterViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SPControlAtRegisterViewModelDefinition: Function2<Scope, ParametersHolder, SPControlAtRegisterViewModel> = {
            appContext, _ -> SPControlAtRegisterViewModel(appContext.get())
}
