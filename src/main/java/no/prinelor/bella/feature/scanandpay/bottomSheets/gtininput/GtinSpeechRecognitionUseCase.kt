/*
 * Wraps Android's SpeechRecognizer for spoken GTIN entry and exposes its state through two
 * MutableStateFlows. Availability is checked once, when the use case is built. The recognizer is
 * created lazily on first access and stays null when recognition is unavailable. Its listener sets
 * the active flag, and it passes recognized text through filterDigitsOnly into the spoken-text
 * event flow.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.gtininput

import android.content.Context
import android.speech.SpeechRecognizer

import no.prinelor.bella.tools.emptyEvent

import kotlinx.coroutines.flow.MutableStateFlow

import no.prinelor.bella.tools.extensions.setEvent
import no.prinelor.bella.tools.extensions.filterDigitsOnly

class GtinSpeechRecognitionUseCase(context: Context) {
    /**
     * True from onReadyForSpeech until onEndOfSpeech or onError.
     */
    val _isRecognitionActive = MutableStateFlow(value = false)

    val isRecognitionAvailable = SpeechRecognizer.isRecognitionAvailable(context)

    /**
     * Starts as an empty event, and each result replaces it through setEvent.
     */
    val _spokenText = MutableStateFlow(emptyEvent<String?>())

    val speechRecognizer by lazy {
        // Callers must handle null here, for example on a device without a recognition service.
        if (!isRecognitionAvailable) return@lazy null

        SpeechRecognizer.createSpeechRecognizer(context).apply {
            setRecognitionListener(
                SimpleSpeechRecognizer(
                    onReadyForSpeech = { _isRecognitionActive.value = true },
                    onEndOfSpeech = { _isRecognitionActive.value = false },
                    onError = {
                        _isRecognitionActive.value = false
                        this.cancel()
                    },
                    onResults = { spokenText -> _spokenText.setEvent(spokenText.filterDigitsOnly()) },
                ),
            )
        }
    }
}
