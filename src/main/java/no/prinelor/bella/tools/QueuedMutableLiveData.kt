/*
 * Queues values that are set or posted while no observer is active, and replays them in order once
 * one becomes active.
 */
package no.prinelor.bella.tools

import androidx.lifecycle.MutableLiveData

import java.util.LinkedList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class QueuedMutableLiveData<T> : MutableLiveData<T>() {

    private val values = LinkedList<T>()
    private var isActive = false

    override fun onActive() = synchronized(values) {
        isActive = true
        while (values.isNotEmpty()) {
            values.poll()?.let { setValue(it) }
        }
    }

    override fun onInactive() = synchronized(values) {
        isActive = false
    }

    override fun postValue(value: T): Unit = synchronized(values) {
        if (isActive) {
            // While active, each post launches its own coroutine on the main thread instead of
            // using LiveData's own posting, so every value is delivered and not only the latest.
            GlobalScope.launch(Dispatchers.Main) { setValue(value) }
        } else {
            values.add(value)
        }
    }

    override fun setValue(value: T) {
        if (isActive) {
            super.setValue(value)
        } else {
            synchronized(values) { values.add(value) }
        }
    }
}
