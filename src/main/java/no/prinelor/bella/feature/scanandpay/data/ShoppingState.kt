/*
 * A closed set of shopping states, so a `when` over ShoppingState can cover every case without an
 * else branch.
 */
package no.prinelor.bella.feature.scanandpay.data

sealed class ShoppingState {
    data object Completed : ShoppingState()
    data object Abandoned : ShoppingState()
    data object Cancelled : ShoppingState()
    data object FailedControl : ShoppingState()
    data object Active : ShoppingState()
    data object WaitingForPayment : ShoppingState()
    /**
     * This is the only state that carries data, a code string.
     */
    data class ControlInRegister(val code: String) : ShoppingState()
    data object Control : ShoppingState()
}
