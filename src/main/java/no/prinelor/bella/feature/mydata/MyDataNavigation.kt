/*
 * Lets fragments ask the host to show the email form or request-sent screen.
 */
package no.prinelor.bella.feature.mydata

interface MyDataNavigation {
    fun showAccessRequestSent(accessRequestType: AccessRequestType)
    fun showEmailForm(accessRequestType: AccessRequestType)
}
