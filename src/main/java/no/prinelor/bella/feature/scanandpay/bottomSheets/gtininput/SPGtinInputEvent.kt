/*
 * Actions the GTIN input screen sends to SPGtinInputViewModel.onViewEvent: dictation start and
 * stop, text edits and submit.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.gtininput

sealed class SPGtinInputEvent {
    data object StartSpeechRecognition : SPGtinInputEvent()
    data object StopSpeechRecognition : SPGtinInputEvent()
    data class TextInputChanged(val input: String) : SPGtinInputEvent()
    data object Submit : SPGtinInputEvent()
}
