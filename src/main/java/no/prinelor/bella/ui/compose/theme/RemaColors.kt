/*
 * Groups a theme's colors into one value object: a top-level set of flat role colors, nested
 * groups for surfaces, borders, text, icons, inputs and illustrations, and a Material Colors
 * instance. No logic runs here, and as data classes, instances compare by value and can be varied
 * with copy.
 */
package no.prinelor.bella.ui.compose.theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/**
 * Every property is a constructor parameter with no default, so building a palette requires
 * supplying every role, including each nested group and material. Equality compares all of them.
 */
data class RemaColors(
    val surface: Surface,
    val border: Border,
    val text: Text,
    val icon: Icon,
    val context: Color,
    val primary: Color,
    val primaryOpacityMedium: Color,
    val onPrimary: Color,
    val navTopBackground: Color,
    val navTopTextOnBackground: Color,
    val navTopActionOnBackground: Color,
    val navTopOnNoBackground: Color,
    val backgroundPrimary : Color,
    val backgroundSecondary : Color,
    val backgroundTertiary : Color,
    val backgroundSurface : Color,
    val backgroundPaymentSheet : Color,
    val onBackground : Color,
    val onBackgroundSecondary : Color,
    val danger: Color,
    val success: Color,
    val divider: Color,
    val buttonOutlined: Color,
    val input: Input,
    val ill: Illustraction,
    val primaryDark: Color,
    val successDark: Color,
    val errorLight: Color,
    val material: Colors
) {
    /**
     * Surface is the largest group. It has action, danger, neutral, success and warning variants,
     * numbered neutral1 to neutral5, and subtle1 and subtle2 steps.
     */
    data class Surface(
        val actionActive : Color,
        val actionDefault : Color,
        val actionFinished : Color,
        val actionInactive : Color,
        val actionPressed : Color,
        val actionSubtle1 : Color,
        val actionSubtle2 : Color,
        val dangerDefault : Color,
        val dangerStrong : Color,
        val dangerSubtle1 : Color,
        val dangerSubtle2 : Color,
        val neutral1 : Color,
        val neutral2 : Color,
        val neutral3 : Color,
        val neutral4 : Color,
        val neutral5 : Color,
        val neutralDefault : Color,
        val neutralStrong : Color,
        val primary: Color,
        val subtle1 : Color,
        val subtle2 : Color,
        val successDefault : Color,
        val successSubtle : Color,
        val warningDefault : Color,
        val warningSubtle : Color
    )

    /**
     * Border repeats the action and subtle naming used by Surface but holds its own values.
     */
    data class Border(
        val actionSubtle1 : Color,
        val actionSubtle2 : Color,
        val actionDefault : Color,
        val dividerDefault : Color,
        val strong1 : Color,
        val subtle1 : Color,
        val subtle2 : Color
    )

    /**
     * Text separates default, subtle, strong and inactive tones from action, inverted, success and
     * danger variants.
     */
    data class Text(
        val default : Color,
        val subtle : Color,
        val strong : Color,
        val inactive : Color,
        val actionDefault : Color,
        val invertedDefault : Color,
        val successDefault : Color,
        val dangerDefault : Color,
        val dangerSubtle : Color
    )

    data class Icon(
        val default : Color,
        val invertedDefault : Color,
        val subtle1 : Color,
        val subtle2 : Color,
        val strong : Color
    )

    /**
     * Input pairs a background with a text color for each of three states: inactive, active and
     * error.
     */
    data class Input(
        val inactiveBackground : Color,
        val inactiveText : Color,
        val activeBackground : Color,
        val activeText : Color,
        val errorBackground : Color,
        val errorText : Color
    )

    /**
     * Illustraction holds just two backgrounds and is reached through the ill field.
     */
    data class Illustraction (
        val backgroundPrimary : Color,
        val backgroundSecondary : Color
    )
}
