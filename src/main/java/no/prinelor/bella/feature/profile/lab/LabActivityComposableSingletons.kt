/*
 * Holds one top-level composable that draws the activity's top app bar, titled with the lab string
 * resource.
 */
package no.prinelor.bella.feature.profile.lab

import androidx.compose.runtime.Composable

import no.rema.bella.R
import no.prinelor.bella.ui.compose.component.RemaTopAppBarActivity

import androidx.compose.ui.res.stringResource

val lambda1: @Composable () -> Unit =
        { RemaTopAppBarActivity(title = stringResource(id = R.string.profile_lab)) }
