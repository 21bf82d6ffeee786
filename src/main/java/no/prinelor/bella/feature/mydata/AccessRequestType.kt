package no.prinelor.bella.feature.mydata

/**
 * The two kinds of request for a member's data: SAR, the subject access request (an overview of
 * what is held), and DAR, the data access request (an export of the data).
 */
enum class AccessRequestType {
    SAR,
    DAR
}
