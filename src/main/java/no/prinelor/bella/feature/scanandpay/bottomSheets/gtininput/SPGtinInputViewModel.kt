/*
 * Typed text and spoken results both enter through onViewEvent as TextInputChanged, which keeps
 * only digits in input and clears error. Submit then hands the current input to submit, which ends
 * in either error or successfullyAddedGtinViewEffect. The speech state lives in
 * GtinSpeechRecognitionUseCase: this model reads its flows and writes its active flag on stop.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.gtininput

import android.app.Application
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.data.api.DatemaErrorPayload
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.feature.scanandpay.usecase.SPGtin
import no.prinelor.bella.feature.scanandpay.usecase.SPGtinClassifierUseCase
import no.prinelor.bella.tools.Event
import no.prinelor.bella.tools.emptyEvent
import no.prinelor.bella.tools.extensions.filterDigitsOnly
import no.prinelor.bella.tools.extensions.getString
import no.prinelor.bella.tools.extensions.lock
import no.prinelor.bella.tools.extensions.setEvent

/**
 * A barcode typed or spoken by the user is classified like a scan and added to the cart. A weight
 * code is not added: it is answered with the weighing info. Each code that went through comes out
 * in successfullyAddedGtinViewEffect.
 */
class SPGtinInputViewModel(
    application: Application,
    private val speechRecognitionUseCase: GtinSpeechRecognitionUseCase,
    private val spGtinClassifierUseCase: SPGtinClassifierUseCase,
    private val spShoppingTripUseCase: SPShoppingTripUseCase,
) : AndroidViewModel(application) {

    /**
     * This is the use case's own flow, so the stop branch below that sets it false shows up here
     * directly.
     */
    val isSpeaking: StateFlow<Boolean> = speechRecognitionUseCase._isRecognitionActive
    /**
     * It is read once when the model is built, so later changes in availability are not seen.
     */
    val isSpeechRecognitionAvailable: Boolean = speechRecognitionUseCase.isRecognitionAvailable

    private val _input = MutableStateFlow("")
    val input: StateFlow<String> = _input

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    private val _isBusy = MutableStateFlow(false)
    val isBusy: StateFlow<Boolean> = _isBusy

    private val _successfullyAddedGtinViewEffect = MutableStateFlow(emptyEvent<SPGtin>())
    val successfullyAddedGtinViewEffect: StateFlow<Event<SPGtin>> = _successfullyAddedGtinViewEffect

    init {
        // Spoken digits replace whatever was typed
        viewModelScope.launch {
            // A null content, such as an already handled event, is skipped. Otherwise the spoken
            // text takes the same path as typing and is filtered the same way.
            speechRecognitionUseCase._spokenText.collect { event ->
                event.getContentIfNotHandled()?.let { onViewEvent(SPGtinInputEvent.TextInputChanged(it)) }
            }
        }
    }

    fun onViewEvent(event: SPGtinInputEvent) {
        when (event) {
            // Asks for free-form recognition in the nb-NO locale. Nothing happens when the use
            // case has no recognizer.
            SPGtinInputEvent.StartSpeechRecognition -> speechRecognitionUseCase.speechRecognizer?.startListening(
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "nb-NO")
            )
            SPGtinInputEvent.StopSpeechRecognition -> {
                speechRecognitionUseCase.speechRecognizer?.stopListening()
                // Clears the shared active flag at once, so isSpeaking turns false even when no
                // recognizer exists.
                speechRecognitionUseCase._isRecognitionActive.value = false
            }
            is SPGtinInputEvent.TextInputChanged -> {
                _input.value = event.input.filterDigitsOnly()
                _error.value = null
            }
            SPGtinInputEvent.Submit -> viewModelScope.launch {
                // A second Submit while the busy flag is set, or a blank input, does nothing.
                if (_isBusy.value || _input.value.isBlank()) return@launch
                _isBusy.lock { submit(_input.value) }
            }
        }
    }

    private suspend fun submit(value: String) {
        val gtin = spGtinClassifierUseCase(value)
        // Null means success. Pant and silenced codes fail with fixed messages, and a weight code
        // skips the cart call. Any other code is added as one piece. A failed add shows the
        // server's DatemaErrorPayload message, or the generic error when that message is missing
        // or blank.
        val failure = when (gtin) {
            is SPGtin.Pant -> getString(R.string.sp_pant_not_supported_message_text)
            is SPGtin.Silenced -> getString(R.string.sp_gtin_input_error_invalid)
            is SPGtin.PluWeight -> null
            else -> spShoppingTripUseCase.addPieceOfProduct(gtin).fold(
                onSuccess = { null },
                onFailure = { (it.body as? DatemaErrorPayload)?.message?.takeIf(String::isNotBlank) ?: getString(R.string.error_generic) }
            )
        }
        // On failure the input stays for correction. A weight code also reaches the success branch
        // and is reported like an added code.
        if (failure != null) {
            _error.value = failure
        } else {
            _successfullyAddedGtinViewEffect.setEvent(gtin)
        }
    }
}
