/*
 * Shared Compose helpers: a click modifier with no visual feedback, a theme dimension attribute
 * read as dp, a derived mapping of a State, and an activity-result launcher that takes a plain
 * Intent. Each is a @Composable and relies on remember, so it must be called from composition and
 * keeps its remembered objects across recompositions.
 */
@file:JvmName("UtilsKt")

package no.prinelor.bella.ui.compose.tools

import android.content.Intent
import android.util.TypedValue
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.AttrRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import kotlin.math.roundToInt

/**
 * Remembering the interaction source keeps one instance across recompositions, and a null
 * indication removes the ripple or any other press feedback.
 */
@Composable
fun Modifier.clickableWithoutRipple(onClick: () -> Unit): Modifier =
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = onClick
    )

@Composable
fun dimenAttribute(@AttrRes attrRes: Int): Dp {
    val context = LocalContext.current
    val typedValue = TypedValue()
    // Passing true resolves references, so an attribute that points at a dimen resource still
    // yields a concrete value; an unresolved attribute gives 0 and thus 0.dp.
    val dpValue: Int = if (context.theme.resolveAttribute(attrRes, typedValue, true)) {
        // The dimension is rounded to whole pixels here, before it is converted back to dp.
        TypedValue.complexToDimensionPixelSize(typedValue.data, context.resources.displayMetrics)
    } else 0
    // The scale is the logical density used for the pixel conversion. For example, 48 px at a
    // density of 2 gives a result of 24.
    val density: Float = context.resources.displayMetrics.density
    // Rounding again avoids fractional dp: 75 px at density 2.75 gives 27.27, which becomes 27.dp.
    return (dpValue / density).roundToInt().dp
}

@Composable
fun <T, R> State<T>.map(block: (T) -> R): State<R> {
    // With no remember keys, the first block passed is kept for the life of this call site;
    // derivedStateOf recomputes whenever the source value changes.
    return remember { derivedStateOf { block(value) } }
}

@Composable
fun rememberSimpleLauncherForActivityResult(onResult: (ActivityResult) -> Unit):
        ManagedActivityResultLauncher<Intent, ActivityResult> =
    rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult(),
        onResult = onResult)
