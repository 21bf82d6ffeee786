package no.prinelor.bella.service.device

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.content.ContextCompat

class VibratorService(context: Context) {

    private val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java)

    /**
     * One pulse of [milliseconds] at the default strength; nothing on a device without a vibrator.
     */
    @Suppress("DEPRECATION")
    fun vibrate(milliseconds: Long = 50L) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator?.vibrate(milliseconds)
        }
    }
}
