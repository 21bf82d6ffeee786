/*
 * Closed set of banner kinds; all are singletons except ServiceMessage, which carries the message
 * model to show.
 */
package no.prinelor.bella.service.usecase

sealed class Banner {
    data object Easter : Banner()
    data object Xmas : Banner()
    data object AeraAuthentication : Banner()
    data object NewTerms : Banner()
    data object Offline : Banner()
    data object ServerMaintenanceDowntime : Banner()
    data class ServiceMessage(val serviceMessage: no.prinelor.bella.data.model.ServiceMessage) : Banner()
}
