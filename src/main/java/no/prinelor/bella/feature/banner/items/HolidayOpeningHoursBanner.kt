/*
 * Draws a full-width holiday banner with an icon, a title and two text buttons, close and yes,
 * whose taps go to the caller's callbacks. The holiday type and the current theme's light flag
 * pick the colors, icon and title, and then one shared layout draws the banner with them. Holiday
 * types with no branch draw nothing at all.
 */
package no.prinelor.bella.feature.banner.items

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.util.Locale

import no.prinelor.bella.feature.holiday.HolidayType
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.rema.bella.R

@Composable
fun HolidayOpeningHoursBanner(
    holidayType: HolidayType,
    onCloseClicked: () -> Unit = {},
    onLinkClicked: () -> Unit = {},
) {
    // These five values have no initial value, so the compiler requires every branch of the when
    // below that can reach the layout to assign all of them.
    val backgroundColor: Color
    val textColor: Color
    val actionColor: Color
    val iconId: Int
    val textId: Int

    when (holidayType) {
        HolidayType.XMAS -> {
            // In a light theme, Christmas uses the strong neutral surface with inverted text and
            // inverted actions, which makes a band that stands out from the screen. In a dark
            // theme it falls back to the same colors that Easter uses.
            backgroundColor = if (LocalColors.current.material.isLight) {
                LocalColors.current.surface.neutralStrong
            }
            else {
                LocalColors.current.surface.neutral1
            }

            textColor = if (LocalColors.current.material.isLight) {
                LocalColors.current.text.invertedDefault
            }
            else {
                LocalColors.current.text.default
            }

            actionColor = if (LocalColors.current.material.isLight) {
                LocalColors.current.text.invertedDefault
            }
            else {
                LocalColors.current.text.actionDefault
            }

            iconId = R.drawable.ic_santa
            textId = R.string.opening_hours_banner_xmas_title
        }
        // Easter ignores the theme's light flag and always uses the neutral surface with default
        // text and the default action color.
        HolidayType.EASTER -> {
            backgroundColor = LocalColors.current.surface.neutral1
            textColor = LocalColors.current.text.default
            actionColor = LocalColors.current.text.actionDefault

            iconId = R.drawable.ic_easter_chicken
            textId = R.string.opening_hours_banner_easter_title
        }
        // No banner for any other holiday type
        else -> return
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor, RectangleShape)
            .padding(start = 24.dp, end = 24.dp, top = 16.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The null content description marks the icon as decorative, so accessibility services
            // skip it.
            Image(
                modifier = Modifier.padding(top = 8.dp, bottom = 12.dp),
                painter = painterResource(iconId),
                contentDescription = null,
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    modifier = Modifier.padding(start = 16.dp, end = 24.dp, top = 16.dp),
                    text = stringResource(id = textId),
                    style = LocalTypography.current.bodyShortText,
                    fontSize = 14.sp,
                    color = textColor,
                )
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The two equal-weight spacers share the Row's leftover width evenly, so the
                    // close button sits midway between the row's start and the yes button, and the
                    // yes button sits at the end.
                    Spacer(Modifier.weight(1f))
                    RemaSmallButtonText(
                        onClick = onCloseClicked, text = stringResource(
                            id = R.string.close,
                        ).uppercase(Locale.ROOT),
                        color = actionColor,
                    )
                    Spacer(Modifier.weight(1f))
                    RemaSmallButtonText(
                        onClick = onLinkClicked, text = stringResource(
                            id = R.string.opening_hours_banner_yes_button,
                        ).uppercase(Locale.ROOT),
                        color = actionColor,
                    )
                }
            }
        }
    }
}
