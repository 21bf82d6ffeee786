/*
 * Builds the app's Material top bar with theme colours and typography, plus a variant for
 * activities that sends the arrow to the system back dispatcher. RemaTopAppBar decides what goes
 * in the navigation slot. RemaTopAppBarActivity supplies onClickBack from the activity found
 * through LocalContext.
 */
package no.prinelor.bella.ui.compose.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.tools.extensions.getActivity
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

/**
 * The app's top bar. A given navigationIcon wins; otherwise onClickBack adds a back arrow, and
 * without either the bar has no navigation slot.
 */
@Composable
fun RemaTopAppBar(
    title: String,
    onClickBack: (() -> Unit)? = null,
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = ComposableSingletonsRamaAppBarKt.lambda_1,
) {
    val colors = LocalColors.current
    // Elevation 0 keeps the bar flat. contentColor gives icons in actions the action colour unless
    // they set their own tint.
    TopAppBar(
        title = { Text(text = title, style = LocalTypography.current.titleNav, color = colors.navTopTextOnBackground) },
        navigationIcon = navigationIcon ?: onClickBack?.let { onClick ->
            @Composable {
                IconButton(onClick = onClick) {
                    // The AutoMirrored arrow flips to point right in right-to-left layouts.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = stringResource(R.string.content_description_navigate_back),
                        tint = colors.navTopActionOnBackground,
                    )
                }
            }
        },
        actions = actions,
        backgroundColor = colors.navTopBackground,
        contentColor = colors.navTopActionOnBackground,
        elevation = 0.dp,
    )
}

/**
 * Top bar of a whole-screen activity: its back arrow goes back as the system back does.
 */
@Composable
fun RemaTopAppBarActivity(
    title: String?,
    actions: @Composable RowScope.() -> Unit = ComposableSingletonsRamaAppBarKt.lambda_2,
) {
    // Read during composition because a CompositionLocal cannot be read inside the click lambda.
    val context = LocalContext.current
    // A null title shows as empty. getActivity walks the context wrappers, and when no activity
    // backs the context the tap does nothing.
    RemaTopAppBar(
        title = title.orEmpty(),
        onClickBack = { context.getActivity()?.onBackPressedDispatcher?.onBackPressed() },
        actions = actions,
    )
}
