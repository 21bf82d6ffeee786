/*
 * Provides a prebuilt composable top bar for the delete-user screen: a column that stacks an app
 * bar titled from the delete-user string above the banners. EnsureDeleteUserActivityContent uses
 * it as its Scaffold top bar.
 */
package no.prinelor.bella.feature.profile.deleteuser

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.rema.bella.R
import no.prinelor.bella.feature.banner.Banners
import no.prinelor.bella.ui.compose.component.RemaTopAppBarActivity

object ComposableSingletonsEnsureDeleteUserActivityKt {
    public val lambda_1: @Composable () -> Unit = {
        Column(
            Modifier.Companion,
            Arrangement.Top,
            Alignment.Companion.Start,
        ) {
            // The title is read inside the composition, so it comes from the current context's
            // resources.
            val title = stringResource(R.string.title_delete_user)
            RemaTopAppBarActivity(title)
            Banners()
        }
    }

    private val lambda_2: @Composable () -> Unit = {
        EnsureDeleteUserActivityContent({})
    }
}
