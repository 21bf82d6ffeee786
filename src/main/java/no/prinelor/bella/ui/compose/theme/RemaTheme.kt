/*
 * Builds the app's Compose theme from Android colour resources and provides it to a content tree.
 * RemaTheme resolves each colour from the current Context and groups them into RemaColors. From
 * those colours it derives Material Colors and a RemaTypography. It then provides colours and
 * typography through composition locals and wraps the content in MaterialTheme, using the primary
 * ripple. The RemaTheme object is the read side: its getters return what the nearest providers
 * supplied, so colours and typography can only be read beneath a RemaTheme call, while shapes fall
 * back to remaShapesDefault.
 */
@file:Suppress("DEPRECATION_ERROR")

package no.prinelor.bella.ui.compose.theme

import android.content.res.Configuration
import androidx.compose.material.Colors
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalUseFallbackRippleImplementation
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.ui.compose.component.style.RipplePrimaryTheme

object RemaTheme {
    /**
     * Throws "Colors not set" when no provider of LocalColors, such as RemaTheme, encloses the
     * caller, since that local has no default.
     */
    val colors: RemaColors
        @Composable
        get() = LocalColors.current

    /**
     * Likewise throws "Typography not set" outside a provider of LocalTypography.
     */
    val typography: RemaTypography
        @Composable
        get() = LocalTypography.current

    /**
     * Never throws: RemaTheme does not provide LocalShapes, so this is remaShapesDefault unless an
     * outer provider set other shapes.
     */
    val shapes: RemaShapes
        @Composable
        get() = LocalShapes.current
}

/**
 * The colors of the theme.
 */
val LocalColors = compositionLocalOf<RemaColors> { error("Colors not set") }

/**
 * The fonts of the theme.
 */
val LocalTypography = compositionLocalOf<RemaTypography> { error("Typography not set") }

/**
 * The Rema shapes.
 * Initially sets the shapes using the default instance of [RemaShapes].
 */
val LocalShapes = staticCompositionLocalOf { remaShapesDefault }

/**
 * Applies the Rema colors, typography and shapes to [content].
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RemaTheme(content: @Composable () -> Unit) {
    // Every colour below is resolved through this context's resources, so resource qualifiers such
    // as night mode decide the values. Nothing is remembered, so each recomposition of RemaTheme
    // resolves them again and builds new colour and typography objects.
    val context = LocalContext.current
    // Built first because materialColors later takes actionDefault, subtle1, primary and
    // dangerSubtle1 from this group.
    val surface = RemaColors.Surface(
        actionActive = context.getComposeColor(R.color.surface_action_active),
        actionDefault = context.getComposeColor(R.color.surface_action_default),
        actionFinished = context.getComposeColor(R.color.surface_action_finished),
        actionInactive = context.getComposeColor(R.color.surface_action_inactive),
        actionPressed = context.getComposeColor(R.color.surface_action_pressed),
        actionSubtle1 = context.getComposeColor(R.color.surface_action_subtle1),
        actionSubtle2 = context.getComposeColor(R.color.surface_action_subtle2),
        dangerDefault = context.getComposeColor(R.color.surface_danger_default),
        dangerStrong = context.getComposeColor(R.color.surface_danger_strong),
        dangerSubtle1 = context.getComposeColor(R.color.surface_danger_subtle1),
        dangerSubtle2 = context.getComposeColor(R.color.surface_danger_subtle2),
        neutral1 = context.getComposeColor(R.color.surface_neutral1),
        neutral2 = context.getComposeColor(R.color.surface_neutral2),
        neutral3 = context.getComposeColor(R.color.surface_neutral3),
        neutral4 = context.getComposeColor(R.color.surface_neutral4),
        neutral5 = context.getComposeColor(R.color.surface_neutral5),
        neutralDefault = context.getComposeColor(R.color.surface_neutral_default),
        neutralStrong = context.getComposeColor(R.color.surface_neutral_strong),
        primary = context.getComposeColor(R.color.surface_primary),
        subtle1 = context.getComposeColor(R.color.surface_subtle1),
        subtle2 = context.getComposeColor(R.color.surface_subtle2),
        successDefault = context.getComposeColor(R.color.surface_success_default),
        successSubtle = context.getComposeColor(R.color.surface_success_subtle),
        warningDefault = context.getComposeColor(R.color.surface_warning_default),
        warningSubtle = context.getComposeColor(R.color.surface_warning_subtle)
    )

    // Supplies the Material on-colours and the colours of the text styles: strong for titles,
    // default for body, subtle for body2 and invertedDefault for titleNav.
    val text = RemaColors.Text(
        default = context.getComposeColor(R.color.text_default),
        subtle = context.getComposeColor(R.color.text_subtle),
        strong = context.getComposeColor(R.color.text_strong),
        inactive = context.getComposeColor(R.color.text_inactive),
        actionDefault = context.getComposeColor(R.color.text_action_default),
        invertedDefault = context.getComposeColor(R.color.text_inverted_default),
        successDefault = context.getComposeColor(R.color.text_success_default),
        dangerDefault = context.getComposeColor(R.color.text_danger_default),
        dangerSubtle = context.getComposeColor(R.color.text_danger_subtle)
    )

    val border = RemaColors.Border(
        actionSubtle1 = context.getComposeColor(R.color.border_action_subtle1),
        actionSubtle2 = context.getComposeColor(R.color.border_action_subtle2),
        actionDefault = context.getComposeColor(R.color.border_action_default),
        dividerDefault = context.getComposeColor(R.color.border_divider_default),
        strong1 = context.getComposeColor(R.color.border_strong1),
        subtle1 = context.getComposeColor(R.color.border_subtle1),
        subtle2 = context.getComposeColor(R.color.border_subtle2)
    )

    // remaSwitchColors reads subtle1 from this group.
    val icon = RemaColors.Icon(
        default = context.getComposeColor(R.color.icon_default),
        invertedDefault = context.getComposeColor(R.color.icon_inverted_default),
        subtle1 = context.getComposeColor(R.color.icon_subtle1),
        subtle2 = context.getComposeColor(R.color.icon_subtle2),
        strong = context.getComposeColor(R.color.icon_strong)
    )

    // Only the night bits of uiMode are compared; for example, uiMode 0x21 (night yes plus normal
    // type) masked with 0x30 gives 0x20, which equals UI_MODE_NIGHT_YES, so the theme counts as
    // dark. The result feeds only the isLight flag below.
    val isDarkTheme = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES

    // Material's palette collapses onto the action surface: primary, secondary and both variants
    // are the same colour, and onPrimary, onSecondary and onError all use the inverted text
    // colour.
    val materialColors = Colors(
        primary = surface.actionDefault,
        primaryVariant = surface.actionDefault,
        secondary = surface.actionDefault,
        secondaryVariant = surface.actionDefault,
        background = surface.subtle1,
        surface = surface.primary,
        error = surface.dangerSubtle1,
        onPrimary = text.invertedDefault,
        onSecondary = text.invertedDefault,
        onBackground = text.default,
        onSurface = text.default,
        onError = text.invertedDefault,
        isLight = !isDarkTheme
    )

    val input = RemaColors.Input(
        inactiveBackground = context.getComposeColor(R.color.inputInactiveBackground),
        inactiveText = context.getComposeColor(R.color.inputInactiveText),
        activeBackground = context.getComposeColor(R.color.inputActiveBackground),
        activeText = context.getComposeColor(R.color.inputActiveText),
        errorBackground = context.getComposeColor(R.color.inputErrorBackground),
        errorText = context.getComposeColor(R.color.inputErrorText)
    )

    // Stored in RemaColors as ill; nothing else in this function reads the input or illustraction
    // groups.
    val illustraction = RemaColors.Illustraction(
        backgroundPrimary = context.getComposeColor(R.color.illBackgroundPrimary),
        backgroundSecondary = context.getComposeColor(R.color.illBackgroundSecondary)
    )

    // The material field carries materialColors, which is later passed to MaterialTheme and read
    // by the typography below. errorLight is filled from the dangerLight resource.
    val remaColors = RemaColors(
        surface = surface,
        border = border,
        text = text,
        icon = icon,
        context = context.getComposeColor(R.color.context),
        primary = context.getComposeColor(R.color.primary),
        primaryOpacityMedium = context.getComposeColor(R.color.primaryOpacityMedium),
        onPrimary = context.getComposeColor(R.color.onPrimary),
        navTopBackground = context.getComposeColor(R.color.navTopBackground),
        navTopTextOnBackground = context.getComposeColor(R.color.navTopTextOnBackground),
        navTopActionOnBackground = context.getComposeColor(R.color.navTopActionOnBackground),
        navTopOnNoBackground = context.getComposeColor(R.color.navTopOnNoBackground),
        backgroundPrimary = context.getComposeColor(R.color.backgroundPrimary),
        backgroundSecondary = context.getComposeColor(R.color.backgroundSecondary),
        backgroundTertiary = context.getComposeColor(R.color.backgroundTertiary),
        backgroundSurface = context.getComposeColor(R.color.backgroundSurface),
        backgroundPaymentSheet = context.getComposeColor(R.color.backgroundPaymentSheet),
        onBackground = context.getComposeColor(R.color.onBackground),
        onBackgroundSecondary = context.getComposeColor(R.color.onBackgroundSecondary),
        danger = context.getComposeColor(R.color.danger),
        success = context.getComposeColor(R.color.success),
        divider = context.getComposeColor(R.color.divider),
        buttonOutlined = context.getComposeColor(R.color.buttonOutlined),
        input = input,
        ill = illustraction,
        primaryDark = context.getComposeColor(R.color.primaryDark),
        successDark = context.getComposeColor(R.color.successDark),
        errorLight = context.getComposeColor(R.color.dangerLight),
        material = materialColors
    )

    // run makes remaColors the implicit receiver, so primaryDark, and material until the local
    // material below is declared, resolve to RemaColors members. text still means the local Text
    // group, because a local variable wins over a receiver member.
    val remaTypography = remaColors.run {
        // Base title style: bold, 18sp, centred, in the strong text colour. Most titles and all
        // Material headings are copies of it with one or two properties changed.
        val h4 = TextStyle(
            color = text.strong,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = remaFontFamily,
            textAlign = TextAlign.Center
        )
        // No weight is set, so body text uses the normal W400 weight, the regular face of
        // remaFontFamily.
        val body1 = TextStyle(
            color = text.default,
            fontFamily = remaFontFamily,
            fontSize = 16.sp
        )
        // Copied from h4, so it stays bold 18sp, but it is left-aligned in the inverted text
        // colour; it becomes titleNav.
        val body1Left = h4.copy(textAlign = TextAlign.Left, color = text.invertedDefault)
        // Here material is remaColors.material, the Material Colors, because the local material
        // declared below does not exist yet.
        val h4OnPrimary = h4.copy(color = material.onPrimary)
        val h4PrimaryDark = h4.copy(color = primaryDark)
        val subtitle1 = h4.copy(color = material.onSurface)
        // Body text with a 24sp line height; it becomes bodyLongText.
        val h3 = body1.copy(lineHeight = 24.sp)
        // From here on, material means this default Material Typography, which hides the
        // receiver's Colors; body2 and button start from its styles.
        val material = Typography()
        // Heading sizes step down by 2sp from 28sp for h1 to 18sp for h6, each keeping h4's bold,
        // centred, strong look, so h6 matches h4 exactly.
        val h1 = h4.copy(fontSize = 28.sp)
        val h2 = h4.copy(fontSize = 26.sp)
        val h3Material = h4.copy(fontSize = 24.sp)
        val h4Material = h4.copy(fontSize = 22.sp)
        val h5 = h4.copy(fontSize = 20.sp)
        val h6 = h4.copy(fontSize = 18.sp)
        // Keeps Material's default body2 size and weight and changes only the colour and font
        // family.
        val body2 = material.body2.copy(
            color = text.subtle,
            fontFamily = remaFontFamily
        )
        // remaColors is named explicitly because material now means the Typography. The rest of
        // Material's button style is kept apart from the overridden colour, family, 15sp size,
        // 0.5sp spacing and centring.
        val button = material.button.copy(
            color = remaColors.material.onPrimary,
            fontFamily = remaFontFamily,
            fontSize = 15.sp,
            letterSpacing = 0.5.sp,
            textAlign = TextAlign.Center
        )
        // Material applies defaultFontFamily to styles that lack a family, so the styles not
        // passed here (subtitles, caption, overline) keep Material's sizes but use remaFontFamily.
        val typographyMaterial = Typography(
            defaultFontFamily = remaFontFamily,
            h1 = h1,
            h2 = h2,
            h3 = h3Material,
            h4 = h4Material,
            h5 = h5,
            h6 = h6,
            body1 = body1,
            body2 = body2,
            button = button
        )
        // Arguments are positional and must follow RemaTypography's constructor order: body1Left
        // becomes titleNav, h4 fills both title and titlePrimary, subtitle1 becomes
        // titleOnSurface, body1 becomes bodyShortText, h3 becomes bodyLongText, and
        // typographyMaterial becomes material.
        remaColors.run {
            RemaTypography(
                body1Left,
                h4,
                h4,
                h4OnPrimary,
                h4PrimaryDark,
                subtitle1,
                body1,
                h3,
                typographyMaterial
            )
        }
    }
    // Provide the theme values
    CompositionLocalProvider(
        LocalColors provides remaColors,
        LocalTypography provides remaTypography
    ) {
        // MaterialTheme provides its own LocalRippleTheme to its content. RipplePrimaryTheme is
        // therefore provided inside the content lambda; a provider outside MaterialTheme would be
        // overridden. Material reads LocalRippleTheme only with the fallback ripple switched on.
        MaterialTheme(
            colors = remaColors.material,
            typography = remaTypography.material,
            shapes = LocalShapes.current.material,
            content = {
                CompositionLocalProvider(
                    LocalUseFallbackRippleImplementation provides true,
                    LocalRippleTheme provides RipplePrimaryTheme,
                    content = content,
                )
            }
        )
    }
}
