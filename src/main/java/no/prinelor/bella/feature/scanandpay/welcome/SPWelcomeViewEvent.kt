package no.prinelor.bella.feature.scanandpay.welcome

/**
 * Events that can happen on the scan-and-pay welcome screen.
 */
sealed class SPWelcomeViewEvent {

    /**
     * A single object with no fields, so every Update is the same instance.
     */
    object Update : SPWelcomeViewEvent()

}
