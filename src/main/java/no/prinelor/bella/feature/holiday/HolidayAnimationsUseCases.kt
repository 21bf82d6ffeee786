/*
 * Wires holiday animations into an activity and lets shaking the device trigger a snowfall. A
 * lazily built HolidayAnimationUseCase watches the holiday data flow. While the holiday type
 * supports a falling animation and its level is not OFF, a lifecycle observer attaches the shake
 * listener and accelerometer on resume and detaches them on pause. Two separate helpers show
 * fall-animation events on a FallAnimationView, optionally limited to some holiday types, and
 * start or stop a mood animation as the activity resumes or pauses.
 */
@file:OptIn(KoinInternalApi::class)

package no.prinelor.bella.feature.holiday

import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.prinelor.bella.service.device.ShakeService
import no.prinelor.bella.tools.Event
import no.prinelor.bella.tools.extensions.observe
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.ui.view.component.holiday.FallAnimationView
import no.prinelor.bella.ui.view.component.holiday.MoodAnimationView
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import timber.log.Timber

/**
 * Returns a Lazy, so the dependencies are resolved and the observers attached only on first
 * access. If no SensorManager exists, the use case is still returned but shakes are never heard.
 */
fun AppCompatActivity.holidayAnimationUseCase() = lazy {
    val holidayUseCase: HolidayUseCase = getKoinScope().get()
    val shakeService: ShakeService = getKoinScope().get()
    val holidayAnimationUseCase = HolidayAnimationUseCase(holidayUseCase)

    val sensorService =
        ContextCompat.getSystemService(this, SensorManager::class.java)

    sensorService?.let { sensorManager ->
        val shakeListener = object : ShakeService.ShakeListener {
            override fun invoke() {
                lifecycleScope.launch {
                    // Type and level are read again at shake time, so a shake that arrives just as
                    // the holiday is switched off does nothing.
                    val holidayType = holidayUseCase.getHolidayType()
                    if (holidayType.supportsFallAnimation &&
                        holidayUseCase.getHolidayLvl() != HolidayLevel.OFF
                    ) {
                        holidayAnimationUseCase.handleSnowfall(holidayType)
                    }
                }
            }
        }

        // Listens for shakes only while the activity is resumed
        val sensorObserver = object : DefaultLifecycleObserver {

            override fun onResume(owner: LifecycleOwner) {
                Timber.d("Register sensor manager listener")
                // Each step here is undone by the matching step in onPause, which keeps the
                // listener and the sensor registration paired across resume and pause cycles.
                shakeService.shakeListeners += shakeListener
                val accelerometer = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                sensorManager.registerListener(
                    shakeService.sensorEventListener,
                    accelerometer,
                    SensorManager.SENSOR_DELAY_NORMAL
                )
            }

            override fun onPause(owner: LifecycleOwner) {
                Timber.d("Unregister sensor manager listener")
                shakeService.shakeListeners -= shakeListener
                sensorManager
                    .unregisterListener(shakeService.sensorEventListener)
            }
        }

        observe(
            holidayUseCase.getHolidayDataFlow { holidayType, holidayLvl ->
                holidayType.supportsFallAnimation && holidayLvl != HolidayLevel.OFF
            }
        ) {
            if (it) {
                // Adding an observer to an activity that is already resumed replays onResume, so
                // listening starts at once.
                lifecycle.addObserver(sensorObserver)
            } else {
                lifecycle.removeObserver(sensorObserver)
                // Removing the observer does not replay onPause, so listening stops here.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    sensorObserver.onPause(this)
                }
            }
        }
    }

    holidayAnimationUseCase
}

fun AppCompatActivity.observeHolidayFall(
    trigger: StateFlow<Event<HolidayFallAnimationEvent>>,
    view: FallAnimationView,
    filter: List<HolidayType> = emptyList(),
) = observeEvent(trigger) { event ->
    when (event) {
        is HolidayFallAnimationEvent.Start -> {
            // An empty filter accepts every holiday type. A filter with one type starts the
            // animation only for Start events of that type.
            if (filter.isEmpty() || filter.contains(event.holidayType)) {
                view.startFallAnimation(event.holidayType)
            }
        }

        is HolidayFallAnimationEvent.Stop -> view.stopFallAnimation()
        is HolidayFallAnimationEvent.Reset -> view.visibility = View.GONE
    }
}

fun AppCompatActivity.observeHolidayMood(
    animationUseCase: HolidayAnimationUseCase,
    view: MoodAnimationView,
) = lifecycle.addObserver(
    object : DefaultLifecycleObserver {

        override fun onResume(owner: LifecycleOwner) {
            // The mood holiday type is fetched inside a coroutine. A null result leaves the view
            // untouched.
            lifecycleScope.launch {
                animationUseCase.getMoodAnimationHolidayType()
                    ?.let { view.startMoodAnimation(it) }
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            view.stopMoodAnimation()
        }
    }
)
