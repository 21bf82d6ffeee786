/*
 * Draws the shopping overview header: a Column stacks a top app bar, titled from the
 * title_overview string resource, above the banners for the shopping main page, both aligned to
 * the top start.
 */
package no.prinelor.bella.feature.shoppingtrips

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import no.rema.bella.R
import no.prinelor.bella.feature.banner.Banners
import no.prinelor.bella.feature.main.MainPage
import no.prinelor.bella.ui.compose.component.RemaTopAppBar

/**
 * Takes no parameters, so the title and the banner page are fixed for every caller.
 */
@Composable
fun HeaderRema() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RemaTopAppBar(
            title = stringResource(id = R.string.title_overview)
        )

        Banners(
            mainPage = MainPage.Type.SHOPPING
        )
    }
}
