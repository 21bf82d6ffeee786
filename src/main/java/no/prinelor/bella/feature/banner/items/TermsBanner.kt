/*
 * Shows a terms-changed notice made of an info icon, a text with one underlined substring, and an
 * OK button. Tapping anywhere on the text opens ConsentsListActivity. The OK button only calls the
 * supplied onOkClicked callback, so hiding the banner is left to the caller.
 */
package no.prinelor.bella.feature.banner.items

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.feature.consent.ConsentsListActivity
import no.prinelor.bella.ui.compose.component.HorizontalSpacer
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun TermsBanner(
    onOkClicked: () -> Unit,
) {
    // The context is read during composition so that the click lambda below can use it to start an
    // activity.
    val context = LocalContext.current

    // Alignment.End places children narrower than the column, such as the OK button, at its right
    // edge.
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .background(LocalColors.current.surface.neutral1, RectangleShape)
            .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 8.dp),
        horizontalAlignment = Alignment.End,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painterResource(id = R.drawable.ic_banner_info),
                contentDescription = null
            )
            HorizontalSpacer(width = 8.dp)
            val termsText = stringResource(id = R.string.terms_changed_banner_text)
            val linkText = stringResource(id = R.string.terms_changed_banner_text_underlined)

            // The underline covers the first occurrence of linkText. For example, with text "Terms
            // updated, see details" and link "see details", index is 15 and the style spans 15
            // until 26.
            val index = termsText.indexOf(linkText)
            val textStyle = SpanStyle(textDecoration = TextDecoration.Underline)
            val annotatedString = buildAnnotatedString {
                append(termsText)
                addStyle(style = textStyle, start = index, end = index + linkText.length)
            }

            Text(
                text = annotatedString,
                modifier = Modifier.clickable {
                    context.startActivity(Intent(context, ConsentsListActivity::class.java))
                },
                color = LocalColors.current.text.default,
                fontSize = 14.sp,
                style = LocalTypography.current.bodyLongText
            )

        }

        RemaSmallButtonText(
            text = stringResource(R.string.ok),
            onClick = onOkClicked,
            color = LocalColors.current.run { if (material.isLight) buttonOutlined else this.context }
        )
    }
}
