/*
 * Gives every RecognitionListener callback an empty body, so subclasses implement only the
 * callbacks they need.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.gtininput

import android.os.Bundle
import android.speech.RecognitionListener

/**
 * Only onReadyForSpeech, onError and onPartialResults stay open. The other six callbacks are
 * final, so a subclass cannot react to results, end of speech or level changes through this class.
 */
open class DefaultRecognitionListener : RecognitionListener {
    override fun onReadyForSpeech(params: Bundle?) {}
    final override fun onBeginningOfSpeech() {}
    final override fun onRmsChanged(rmsdB: Float) {}
    final override fun onBufferReceived(buffer: ByteArray?) {}
    final override fun onEndOfSpeech() {}
    override fun onError(error: Int) {}
    final override fun onResults(bundle: Bundle?) {}
    override fun onPartialResults(partialResults: Bundle?) {}
    final override fun onEvent(eventType: Int, params: Bundle?) {}
}
