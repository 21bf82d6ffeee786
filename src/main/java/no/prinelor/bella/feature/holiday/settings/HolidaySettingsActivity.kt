/*
 * Shows a settings screen for one holiday type: a square image and header above a 0–100 slider,
 * with mood and falling animations drawn over the scaffold. The activity reads the HolidayType
 * from its intent extra, passes it to HolidaySettingsViewModel through Koin, and hands the view
 * model's uiModel and intensityModel state to HolidaySliderPanel. The slider does not go through
 * the view model: it reads and writes CommonPreference directly. MoodAnimation turns itself on or
 * off from HolidayUseCase's level flow, while FallAnimation follows the view model's
 * playFallAnimation flow.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.annotation.DrawableRes
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.feature.holiday.HolidayUseCase
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.theme.getComposeColor
import no.prinelor.bella.ui.view.component.holiday.FallAnimationView
import no.prinelor.bella.ui.view.component.holiday.MoodAnimationView
import org.koin.compose.LocalKoinScope

class HolidaySettingsActivity : AppCompatActivity() {

    companion object {
        /**
         * Builds the only intent this activity expects; the "HolidayType" extra key must match the
         * key read by the delegate below.
         */
        fun getIntent(holidayType: HolidayType, context: Context): Intent =
            Intent(context, HolidaySettingsActivity::class.java).apply {
                // The check runs inside apply, so a type without settings throws
                // IllegalArgumentException before any intent is returned.
                if (!holidayType.hasSettings) throw IllegalArgumentException("${holidayType.name} has no settings")
                putExtra("HolidayType", holidayType)
            }
    }

    /**
     * Read from the intent extra under the same key that getIntent writes, so starting the
     * activity with any other intent leaves this argument missing.
     */
    private val type: HolidayType by ActivityIntentArgDelegate(key = "HolidayType")
    /**
     * Koin passes the type into the view model's constructor, so the first access to viewModel
     * also reads the intent extra.
     */
    private val viewModel by viewModel<HolidaySettingsViewModel> { parametersOf(type) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemedContent {
            // Kept as a State and passed down unread, so HolidaySliderPanel reads the value and
            // recomposes when the intensity changes.
            val holidayIntensityModel = viewModel.intensityModel.collectAsState()

            // Later Box children are drawn above earlier ones, so both animations sit on top of
            // the Scaffold content.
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

@Composable
fun HolidaySlider(
    modifier: Modifier = Modifier
) {
    // Writes launched from this scope are cancelled when the slider leaves composition.
    val scope = rememberCoroutineScope()
    val scoped = LocalKoinScope.current
    // Keyed on the Koin scope so the preference object is looked up once per scope rather than on
    // every recomposition.
    val preference = remember(scoped) { scoped.get<CommonPreference>() }

    // 50 is shown only until the stored progress arrives; LaunchedEffect(Unit) takes just the
    // first emission, so later changes made elsewhere do not move the slider.
    var sliderValue by remember { mutableFloatStateOf(50f) }
    LaunchedEffect(Unit) {
        sliderValue = preference.holidayModeProgressFlow.first().toFloat()
    }

    // Every drag step launches its own write and stores the truncated value, for example 42.7
    // becomes 42, within the 0..100 range.
    Slider(
        value = sliderValue,
        onValueChange = {
            sliderValue = it
            scope.launch { preference.setPreference("prefs_holiday_level", sliderValue.toInt()) }
        },
        modifier = modifier,
        valueRange = 0f..100f,
        colors = SliderDefaults.colors(
            thumbColor = LocalColors.current.icon.subtle1
        )
    )
}

@Composable
fun HolidaySliderPanel(
    uiModel: HolidaySettingsUIModel,
    intensityModel: State<HolidaySettingsIntensityUIModel>
) {
    val context = LocalContext.current
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Square image whose drawable and background colour both come from the current intensity
        // model.
        Image(
            painter = painterResource(intensityModel.value.backgroundImageRes),
            contentDescription = null,
            modifier = Modifier
                .background(context.getComposeColor(intensityModel.value.backgroundColorRes), RectangleShape)
                .aspectRatio(1f)
        )
        Column(
            modifier = Modifier
                .background(LocalColors.current.material.surface, RectangleShape)
                .padding(horizontal = 24.dp, vertical = 16.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = uiModel.header,
                style = LocalTypography.current.titlePrimary,
                fontSize = 25.sp,
                textAlign = TextAlign.Center
            )
            VerticalSpacer(16.dp)
            Row(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                SliderIcon(drawableRes = uiModel.lowDrawableRes)
                // weight(1f) gives the slider all the row width left over between the two icons.
                HolidaySlider(Modifier.weight(1f))
                SliderIcon(drawableRes = uiModel.highDrawableRes)
            }
            // Intensity labels below the slider
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // With SpaceBetween, the low label sits at the start, medium in the centre and
                // high at the end.
                SliderLabel(text = uiModel.lowText)
                SliderLabel(text = uiModel.mediumText)
                SliderLabel(text = uiModel.highText)
            }
        }
    }
}

@Composable
fun SliderIcon(
    @DrawableRes drawableRes: Int
) {
    Image(
        painter = painterResource(drawableRes),
        contentDescription = null
    )
}

@Composable
fun SliderLabel(text: String) {
    Text(
        text = text,
        color = LocalColors.current.text.subtle,
        fontSize = 12.sp
    )
}

@Composable
private fun FallAnimation(
    type: HolidayType,
    play: Boolean,
) {
    // The factory creates the view once, and update runs again whenever play changes, starting or
    // stopping the fall animation for the type.
    AndroidView(
        factory = { FallAnimationView(it) },
        update = {
            if (play) it.startFallAnimation(type) else it.stopFallAnimation()
        }
    )
}

@Composable
private fun MoodAnimation(
    type: HolidayType,
    modifier: Modifier = Modifier
) {
    val scoped = LocalKoinScope.current
    val huc = remember(scoped) { scoped.get<HolidayUseCase>() }
    // Remembered without a key, so the flow is built once with the type from the first
    // composition; distinctUntilChanged drops repeated levels, and each level is mapped to whether
    // the type's moodAnimationLevels contains it.
    val flow =  remember {
        huc.getHolidayLevelFlow().distinctUntilChanged()
            .map { type.moodAnimationLevels.contains(it) }
    }
    // Starts as false, so the mood animation stays stopped until the level flow first emits.
    val showMoodAnimation by flow.collectAsState(false)

    AndroidView(
        factory = { MoodAnimationView(it) },
        modifier = modifier,
        update = {
            if (showMoodAnimation) it.startMoodAnimation(type) else it.stopMoodAnimation()
        }
    )
}
