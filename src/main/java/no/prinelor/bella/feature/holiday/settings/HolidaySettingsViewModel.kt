/*
 * Builds the view state for a holiday settings screen for one holiday type. Fixed texts and images
 * are chosen once at construction. Two streams follow the stored holiday mode progress from the
 * same preference flow. One reports whether progress is exactly 100 and triggers a vibration on
 * the way to true. The other maps each progress value to an intensity image. Any holiday type
 * other than the three handled gets default models.
 */
package no.prinelor.bella.feature.holiday.settings

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.feature.holiday.HolidayType
import no.prinelor.bella.service.device.VibratorService
import no.prinelor.bella.tools.extensions.getString
import no.prinelor.bella.tools.extensions.peek
import no.prinelor.bella.tools.extensions.stateInHere

/**
 * AndroidViewModel needs an Application, taken from applicationContext. The cast throws if that
 * context is not an Application.
 */
internal class HolidaySettingsViewModel(
    private val holidayType: HolidayType,
    context: Context,
    commonPreference: CommonPreference,
    private val vibratorService: VibratorService
) : AndroidViewModel(context.applicationContext as Application) {

    /**
     * Evaluated once, because holidayType never changes. The getString calls resolve texts at
     * construction, so texts are not refreshed later.
     */
    val uiModel: HolidaySettingsUIModel = when (holidayType) {
        HolidayType.XMAS -> HolidaySettingsUIModel(
            title = getString(R.string.xmas_settings_activity_title),
            header = getString(R.string.xmas_settings_title),
            lowText = getString(R.string.slider_text_no_xmas),
            mediumText = getString(R.string.slider_text_some_xmas),
            highText = getString(R.string.slider_text_very_xmas),
            lowDrawableRes = R.drawable.ic_xmas_sock,
            highDrawableRes = R.drawable.ic_xmas_ball,
        )

        HolidayType.EASTER -> HolidaySettingsUIModel(
            title = getString(R.string.easter_settings_activity_title),
            header = getString(R.string.easter_settings_title),
            lowText = getString(R.string.easter_slider_text_start),
            mediumText = getString(R.string.easter_slider_text_middle),
            highText = getString(R.string.easter_slider_text_end),
            lowDrawableRes = R.drawable.ic_easter_zero,
            highDrawableRes = R.drawable.ic_easter_full,
        )

        HolidayType.BBQ -> HolidaySettingsUIModel(
            title = getString(R.string.bbq_settings_title),
            header = getString(R.string.bbq_settings_header),
            lowText = getString(R.string.bbq_settings_low_label),
            mediumText = getString(R.string.bbq_settings_medium_label),
            highText = getString(R.string.bbq_settings_high_label),
            lowDrawableRes = R.drawable.ic_bbq_low,
            highDrawableRes = R.drawable.ic_bbq_high,
        )

        else -> HolidaySettingsUIModel()
    }

    /**
     * Mapping to a Boolean before distinctUntilChanged means the peek step only sees changes. For
     * example, progress 90, 100, 100 gives false then true, so one vibration. Progress 100, 99,
     * 100 gives true, false, true, so two vibrations. The false passed to stateInHere is the value
     * seen before the flow emits.
     */
    val playFallAnimation = stateInHere(
        commonPreference.holidayModeProgressFlow
            .map { it == 100 }
            .distinctUntilChanged()
            .peek { PlayAnimation ->
                if (PlayAnimation) vibratorService.vibrate()
            },
        false
    )

    /**
     * Only this class writes the mutable flow; observers get the read-only StateFlow view. The
     * default model stands until the first progress value arrives.
     */
    private val _intensityModel = MutableStateFlow(HolidaySettingsIntensityUIModel())
    val intensityModel: StateFlow<HolidaySettingsIntensityUIModel> = _intensityModel

    init {
        // The collection runs in viewModelScope, so it stops when the view model is cleared. Every
        // emitted progress value replaces the intensity model.
        viewModelScope.launch {
            commonPreference.holidayModeProgressFlow.collect { progress ->
                _intensityModel.value = when (holidayType) {
                    // Branches are checked top-down and the first match wins. For example, 80
                    // matches the 75 image, and 99 also gets the 75 image, because only exactly
                    // 100 reaches the full image. Values below 25, including negatives, fall to
                    // the 0 image.
                    HolidayType.XMAS -> when {
                        progress == 100 -> HolidaySettingsIntensityUIModel(R.drawable.settings_xmas_100)
                        progress >= 75 -> HolidaySettingsIntensityUIModel(R.drawable.settings_xmas_75)
                        progress >= 50 -> HolidaySettingsIntensityUIModel(R.drawable.settings_xmas_50)
                        progress >= 25 -> HolidaySettingsIntensityUIModel(R.drawable.settings_xmas_25)
                        else -> HolidaySettingsIntensityUIModel(R.drawable.settings_xmas_0)
                    }
                    HolidayType.EASTER -> when {
                        progress == 100 -> HolidaySettingsIntensityUIModel(R.drawable.settings_easter_100)
                        progress >= 75 -> HolidaySettingsIntensityUIModel(R.drawable.settings_easter_75)
                        progress >= 50 -> HolidaySettingsIntensityUIModel(R.drawable.settings_easter_50)
                        progress >= 25 -> HolidaySettingsIntensityUIModel(R.drawable.settings_easter_25)
                        else -> HolidaySettingsIntensityUIModel(R.drawable.settings_easter_0)
                    }

                    // BBQ steps by 20 instead of 25 and also passes a color, unlike the other two
                    // types. For example, progress 59 gives the 40 image.
                    HolidayType.BBQ -> HolidaySettingsIntensityUIModel(
                        when {
                            progress == 100 -> R.drawable.settings_bbq_100
                            progress >= 80 -> R.drawable.settings_bbq_80
                            progress >= 60 -> R.drawable.settings_bbq_60
                            progress >= 40 -> R.drawable.settings_bbq_40
                            progress >= 20 -> R.drawable.settings_bbq_20
                            else -> R.drawable.settings_bbq_0
                        },
                        R.color.blue_40
                    )

                    else -> HolidaySettingsIntensityUIModel()
                }
            }
        }
    }
}
