/*
 * Shows a bottom sheet greeting for one HolidayType, built in Compose inside a bottom-sheet dialog
 * fragment. setContent works out a background, title, button text, description and image from the
 * type, then shows an image above a centred column of texts and buttons. The main button runs a
 * per-type action, opens the settings screen when the type has settings, and then dismisses. A
 * secondary cancel button only dismisses, and only XMAS logs an event from it.
 */
package no.prinelor.bella.feature.holiday

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.prinelor.bella.feature.holiday.settings.HolidaySettingsActivity
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.tools.extensions.setFragmentResultCode
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaTextButton
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.theme.getComposeColor
import org.koin.android.ext.android.inject

class HolidayGreetingBottomSheet : ComposeBottomSheetDialogFragment() {

    private val commonPreference: CommonPreference by inject()

    private val firebaseConfigService: FirebaseConfigService by inject()

    /**
     * Every branch in setContent switches on this value. It covers the colours, texts, image,
     * content description and the button actions.
     */
    var type: HolidayType by fragmentArgs()

    @Composable
    override fun setContent() {
        val context = LocalContext.current
        // Only BBQ gets a blue fill behind the image, and every other type gets a transparent one.
        // Since the image uses ContentScale.Crop at full width, the fill mostly shows where the
        // drawable has transparent areas.
        val greetingsBackground = Modifier
            .fillMaxWidth()
            .background(
                getComposeColor(
                    context,
                    if (type == HolidayType.BBQ) {
                        no.rema.bella.R.color.blue_40
                    } else {
                        android.R.color.transparent
                    }
                ),
                RectangleShape
            )
        // The sheet is shown only for types with a greeting; the others fall to the else branches.
        val title = when (type) {
            HolidayType.XMAS -> stringResource(id = no.rema.bella.R.string.xmas_greeting_title)
            HolidayType.EASTER -> stringResource(id = no.rema.bella.R.string.dialog_easter_greeting_title)
            HolidayType.CRAZY_DAYS -> stringResource(id = no.rema.bella.R.string.crazy_days_campaign_bottomsheet_title)
            HolidayType.BBQ -> stringResource(id = no.rema.bella.R.string.bbq_greeting_header)
            else -> ""
        }
        // Only CRAZY_DAYS has its own label. XMAS, EASTER, BBQ and the rest all reuse the Easter
        // dialog's confirm text.
        val buttonText = when (type) {
            HolidayType.CRAZY_DAYS -> stringResource(id = no.rema.bella.R.string.crazy_days_campaign_bottomsheet_button_text)
            else -> stringResource(id = no.rema.bella.R.string.dialog_easter_greeting_yes_button)
        }
        // These use the fragment's getString rather than stringResource, so they read the
        // resources directly instead of through the composition.
        val description = when (type) {
            HolidayType.XMAS -> getString(no.rema.bella.R.string.xmas_greeting_description)
            HolidayType.EASTER -> getString(no.rema.bella.R.string.dialog_easter_greeting_description)
            HolidayType.CRAZY_DAYS -> getString(no.rema.bella.R.string.crazy_days_campaign_bottomsheet_text)
            // The BBQ text comes from remote config under KEY_GREETING_BBQ, so it can change
            // without a new build. Whatever that key returns is shown as is.
            HolidayType.BBQ -> firebaseConfigService.getString(KEY_GREETING_BBQ)
            else -> ""
        }

        Column {
            // Unmatched types get a generic placeholder drawable, so painterResource always
            // receives a valid id.
            val image = painterResource(
                id = when (type) {
                    HolidayType.XMAS -> no.rema.bella.R.drawable.xmas_dialog_image
                    HolidayType.EASTER -> no.rema.bella.R.drawable.image_easter_greeting
                    HolidayType.CRAZY_DAYS -> no.rema.bella.R.drawable.crazy_days_image
                    HolidayType.BBQ -> no.rema.bella.R.drawable.settings_bbq_100
                    else -> no.rema.bella.R.drawable.image_promotions_placeholder
                }
            )

            // Only CRAZY_DAYS and BBQ give a content description. For every other type it is null,
            // and accessibility services treat the image as decorative.
            Image(
                painter = image,
                contentDescription = when (type) {
                    HolidayType.CRAZY_DAYS -> stringResource(id = no.rema.bella.R.string.contentdescr_crazy_days_campaign_bottomsheet_image)
                    HolidayType.BBQ -> stringResource(id = no.rema.bella.R.string.bbq_greeting_content_descr)
                    else -> null
                },
                modifier = greetingsBackground,
                contentScale = ContentScale.Crop
            )
            // Sets 24dp of space between the title, description and buttons, and centres them
            // horizontally.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 32.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Text(
                    text = title,
                    fontSize = 22.sp,
                    style = LocalTypography.current.titlePrimary
                )
                Text(
                    text = description,
                    textAlign = TextAlign.Center,
                    style = LocalTypography.current.bodyLongText
                )

                RemaButton(
                    text = buttonText,
                    onClick = {
                        when (type) {
                            HolidayType.XMAS -> FirebaseAnalyticsService.logFirebaseEvent("xmas_greeting_clicked_close", null)
                            // The string resource id of the button label doubles as the result
                            // code that this fragment reports to its listener.
                            HolidayType.CRAZY_DAYS -> setFragmentResultCode(
                                no.rema.bella.R.string.crazy_days_campaign_bottomsheet_button_text,
                                this@HolidayGreetingBottomSheet
                            )

                            else -> Unit
                        }
                        if (type.hasSettings) {
                            // requireContext throws when the fragment is detached, so the activity
                            // must start before dismiss() below runs.
                            startActivity(HolidaySettingsActivity.getIntent(type, requireContext()))
                        }
                        dismiss()
                    }
                )

                // For CRAZY_DAYS no cancel button is drawn, so the main button, which always sets
                // the result code, is the only button that closes that sheet.
                if (type != HolidayType.CRAZY_DAYS) {
                    RemaTextButton(stringResource(id = no.rema.bella.R.string.cancel), onClick = {
                        when (type) {
                            HolidayType.XMAS -> FirebaseAnalyticsService.logFirebaseEvent("xmas_greeting_opened_settings", null)
                            else -> Unit
                        }
                        dismiss()
                    })
                }
            }
        }
    }

    companion object {
        /**
         * Remote config key for the BBQ description text read in setContent.
         */
        const val KEY_GREETING_BBQ = "bbq_2024_greeting"
    }
}
