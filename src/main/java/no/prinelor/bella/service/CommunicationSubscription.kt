package no.prinelor.bella.service

/**
 * A member's communication choice on the server: the type and channel codes that the subscribe,
 * unsubscribe and communicationChoices calls send.
 */
enum class CommunicationSubscription(val type: String, val channel: String) {
    MAZE("MAZE", "APP"),
    SCAN_AND_PAY("SCAN_AND_PAY", "APP"),
    VIPPS_I_KASSE("VIPPS_I_KASSE", "APP"),
}
