/*
 * Turns three-axis sensor events into shake notifications by comparing each reading with the one
 * before it. The listener object keeps the latest reading, the previous reading and an armed flag
 * across calls. It calls every registered ShakeListener once the jump check passes on two events
 * in a row.
 */
package no.prinelor.bella.service.device

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import timber.log.Timber
import kotlin.math.abs

class ShakeService {
    private var xAccel: Float = 0.0f
    private var yAccel: Float = 0.0f
    private var zAccel: Float = 0.0f
    private var xPreviousAccel: Float = 0.0f
    private var yPreviousAccel: Float = 0.0f
    private var zPreviousAccel: Float = 0.0f
    private var shakeInitiated: Boolean = false
    /**
     * The first event becomes its own previous reading, so it gives zero deltas and cannot arm the
     * detector.
     */
    private var firstUpdate: Boolean = true

    /**
     * Null entries are kept in the list but skipped when notifying.
     */
    val shakeListeners: MutableList<ShakeListener?> = mutableListOf()

    interface ShakeListener {
        operator fun invoke()
    }

    val sensorEventListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(se: SensorEvent) {
            val x = se.values[0]
            val y = se.values[1]
            val z = se.values[2]

            if (firstUpdate) {
                xPreviousAccel = x
                yPreviousAccel = y
                zPreviousAccel = z
                firstUpdate = false
            } else {
                // Previous values become the last event's readings, so the deltas always compare
                // consecutive events.
                xPreviousAccel = xAccel
                yPreviousAccel = yAccel
                zPreviousAccel = zAccel
            }

            // Update current values with the new values
            xAccel = x
            yAccel = y
            zAccel = z

            // Detect if shaking started
            if (!shakeInitiated && isAccelerationChanged()) {
                shakeInitiated = true
            } else if (shakeInitiated && isAccelerationChanged()) {
                Timber.d("shaking enabled")
                for (listener in shakeListeners) {
                    listener?.invoke()
                }
            } else if (shakeInitiated && !isAccelerationChanged()) {
                shakeInitiated = false
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
            // Do nothing
        }
    }

    /**
     * Returns true when at least two axes changed by more than 6. For example, going from (0, 9.8,
     * 0) to (7, 1, 0) gives deltas of 7 and 8.8 on x and y, so it passes, while a change on one
     * axis alone never does.
     */
    private fun isAccelerationChanged(): Boolean {
        val deltaX = abs(xPreviousAccel - xAccel)
        val deltaY = abs(yPreviousAccel - yAccel)
        val deltaZ = abs(zPreviousAccel - zAccel)

        return (deltaX > 6 && deltaY > 6) ||
            (deltaX > 6 && deltaZ > 6) ||
            (deltaY > 6 && deltaZ > 6)
    }
}
