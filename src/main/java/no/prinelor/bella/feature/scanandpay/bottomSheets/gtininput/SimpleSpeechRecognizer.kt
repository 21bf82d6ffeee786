package no.prinelor.bella.feature.scanandpay.bottomSheets.gtininput

import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer

/**
 * A recognition listener reduced to the four moments the GTIN input cares about. The results
 * callback gets the best match, or an empty text when there is none.
 */
class SimpleSpeechRecognizer(
    private val onReadyForSpeech: () -> Unit,
    private val onEndOfSpeech: () -> Unit,
    private val onError: (Int) -> Unit,
    private val onResults: (String) -> Unit,
) : RecognitionListener {
    override fun onReadyForSpeech(params: Bundle?) = onReadyForSpeech()
    override fun onBeginningOfSpeech() {}
    override fun onRmsChanged(rmsdB: Float) {}
    override fun onBufferReceived(buffer: ByteArray?) {}
    override fun onEndOfSpeech() = onEndOfSpeech.invoke()
    override fun onError(error: Int) = onError.invoke(error)
    override fun onResults(results: Bundle?) =
        onResults(results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull().orEmpty())
    override fun onPartialResults(partialResults: Bundle?) {}
    override fun onEvent(eventType: Int, params: Bundle?) {}
}
