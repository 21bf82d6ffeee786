/*
 * Adapts an ActivityResult callback so that the consumer receives only the result code.
 */
package no.prinelor.bella.tools.extensions

import androidx.activity.result.ActivityResult

class ActivityResultCodeCallback(private val consumer: (Int) -> Unit) : Function1<ActivityResult, Unit> {
    override fun invoke(result: ActivityResult) {
        consumer(result.resultCode)
    }
}
