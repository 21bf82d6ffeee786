package no.prinelor.bella.feature.holiday.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import no.prinelor.bella.feature.holiday.HolidayType
import no.prinelor.bella.tools.delegates.ActivityIntentArgDelegate
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.component.RemaTopAppBarActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class HolidaySettingsActivity : AppCompatActivity() {

    companion object {
        /**
         * Throws IllegalArgumentException for a type whose hasSettings is false, so callers must
         * check it before building the intent.
         */
        fun getIntent(holidayType: HolidayType, context: Context): Intent =
            Intent(context, HolidaySettingsActivity::class.java).apply {
                if (!holidayType.hasSettings) throw IllegalArgumentException("${holidayType.name} has no settings")
                // Key must match the one read by the delegate on type below.
                putExtra("HolidayType", holidayType)
            }
    }

    private val type: HolidayType by ActivityIntentArgDelegate(key = "HolidayType")
    /**
     * Passing type makes the view model specific to this holiday; type is read from the intent
     * only when the view model is first created.
     */
    private val viewModel by viewModel<HolidaySettingsViewModel> { parametersOf(type) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemedContent {
            // Collected as state so the slider panel recomposes whenever the intensity changes.
            val holidayIntensityModel = viewModel.intensityModel.collectAsState()

            // Box children are drawn in order, so both animations sit on top of the Scaffold, with
            // the fall animation topmost.
            Box(modifier = Modifier.fillMaxSize()) {
                Scaffold(
                    topBar = { RemaTopAppBarActivity(viewModel.uiModel.title) },
                    content = {
                        Column(
                            modifier = Modifier.padding(it),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            HolidaySliderPanel(
                                viewModel.uiModel,
                                holidayIntensityModel
                            )
                        }
                    }
                )
                MoodAnimation(
                    type,
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                )
                FallAnimation(
                    type,
                    viewModel.playFallAnimation.collectAsState().value
                )
            }
        }
    }
}
