/*
 * Lets coroutines wait on Play Core and Play services tasks: each await suspends until the success
 * listener resumes it with the result or the failure listener throws the task's exception in the
 * caller.
 */
package no.prinelor.bella.tools.extensions

import com.google.android.play.core.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun <T> Task<T>.await(): T = suspendCoroutine { continuation ->
    addOnSuccessListener { continuation.resume(it) }
    addOnFailureListener { continuation.resumeWithException(it) }
}

suspend fun <T> com.google.android.gms.tasks.Task<T>.await(): T =
    suspendCoroutine { continuation ->
        addOnSuccessListener { continuation.resume(it) }
        addOnFailureListener { continuation.resumeWithException(it) }
    }
