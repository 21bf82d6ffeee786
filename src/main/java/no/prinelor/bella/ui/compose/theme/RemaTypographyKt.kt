/*
 * Declares the app font family from three font resources: regular at weight 400, bold at 700 and
 * italic at 400. Text asking for another weight or style is matched to the closest of these.
 */
@file:JvmName("RemaTypographyKt")

package no.prinelor.bella.ui.compose.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import no.rema.bella.R

val remaFontFamily =
    FontFamily(
        listOf(
            Font(R.font.rema_regular, FontWeight.W400),
            Font(R.font.rema_bold, FontWeight.W700),
            Font(R.font.rema_italic, FontWeight.W400, FontStyle.Italic)
        )
    )
