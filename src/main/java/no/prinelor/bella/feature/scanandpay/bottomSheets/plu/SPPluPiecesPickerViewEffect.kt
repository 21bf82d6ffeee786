/*
 * Effects the view model emits: finish, with an optional error, or confirm removal.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.plu

sealed class SPPluPiecesPickerViewEffect {
    data class Finish(val error: String? = null) : SPPluPiecesPickerViewEffect()
    data object ConfirmRemoval : SPPluPiecesPickerViewEffect()
}
