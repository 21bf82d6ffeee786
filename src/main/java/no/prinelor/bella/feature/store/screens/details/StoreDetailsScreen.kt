/*
 * Shows one store's details: a header with its name, optional address and colored open-now status,
 * followed by a list of opening hours. StoreDetailsScreen collects state and a one-off effect from
 * a view model that Koin creates for the given storeId, and it draws a spinner until the store
 * arrives. StoreDetailsScreenContent then picks one of three layouts from openingHoursItems:
 * nothing, a not-available message, or one row per day. When there are no hours,
 * OpeningHoursNotAvailable builds a tappable link span and opens a fixed web address.
 */
package no.prinelor.bella.feature.store.screens.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

import no.rema.bella.R
import no.prinelor.bella.tools.extensions.getActivity
import no.prinelor.bella.tools.extensions.openLink
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalShapes
import no.prinelor.bella.ui.compose.theme.LocalTypography

/**
 * The default view model gets storeId through parametersOf, so a caller only has to pass the id.
 */
@Composable
fun StoreDetailsScreen(
    storeId: String,
    viewModel: StoreDetailsViewModel = koinViewModel { parametersOf(storeId) }
) {
    val state by viewModel.state.collectAsState()
    val effect by viewModel.viewEffect.collectAsState()
    // This is null when getActivity finds no activity, and then the failure dialog is silently
    // skipped.
    val fragmentManager = LocalContext.current.getActivity()?.supportFragmentManager

    // A store that couldn't be fetched shows the error dialog, as the picker's errors do.
    LaunchedEffect(effect) {
        // LaunchedEffect restarts only when the effect value changes, so a repeated
        // StoreFetchFailed equal to the previous value does not show a second dialog.
        if (effect == StoreDetailsEffect.StoreFetchFailed && fragmentManager != null) {
            MsgDialog.newErrorInstance().replace(fragmentManager)
        }
    }

    // The spinner stays until store is non-null, including after a fetch failure that leaves the
    // store unset.
    if (state.store != null) {
        StoreDetailsScreenContent(state)
    } else {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The Box aligns content to TopStart, but align(Center) on the indicator centers it
            // anyway.
            CircularProgressIndicator(
                modifier = Modifier
                    .size(48.dp)
                    .align(Alignment.Center)
            )
        }
    }
}

@Composable
fun StoreDetailsScreenContent(
    state: StoreDetailsState
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxSize()
    ) {
        Box(
            modifier = Modifier
                .background(color = LocalColors.current.material.surface, shape = LocalShapes.current.topSheet)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.rema_logo_circle),
                    contentDescription = stringResource(R.string.ill_rema_logo_content_descr)
                )

                // weight(1f) gives this column the leftover row width, which pushes the status
                // text to the far end after the logo.
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.weight(1f)
                ) {
                    // The state type is nullable, so safe calls are still needed here even though
                    // this composable is only reached with a non-null store.
                    Text(
                        text = state.store?.name ?: "",
                        style = LocalTypography.current.bodyShortText
                    )
                    // When there is no address, the second line is left out rather than drawn
                    // empty.
                    state.store?.address?.let { address ->
                        Text(
                            text = address,
                            color = LocalColors.current.text.subtle,
                            fontSize = 14.sp,
                            style = LocalTypography.current.bodyShortText
                        )
                    }
                }

                // The text is colored green-style when isOpenNow is true and danger-style
                // otherwise.
                Text(
                    text = state.openingHoursStatusText,
                    color = if (state.isOpenNow) LocalColors.current.text.successDefault else LocalColors.current.text.dangerSubtle,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End,
                    style = LocalTypography.current.bodyShortText
                )
            }
        }

        val items = state.openingHoursItems
        // A null list draws nothing below the header. An empty list draws the section title and
        // the not-available message. A non-empty list draws the title and one row per day.
        if (items != null) {
            LazyColumn(
                modifier = Modifier.fillMaxWidth()
            ) {
                item {
                    OpeningHoursHeader()
                }
                if (items.isEmpty()) {
                    item {
                        OpeningHoursNotAvailable()
                    }
                } else {
                    // The first and last flags give the list its outer padding. With 7 days, index
                    // 0 gets 24dp on top and index 6 gets 24dp on the bottom, while the rest get
                    // 6dp on each side. A single day gets both.
                    itemsIndexed(items) { index, day ->
                        OpeningHoursDay(
                            day,
                            isLast = index == items.size - 1,
                            isFirst = index == 0
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun OpeningHoursDay(item: StoreDetailsState.OpeningHours, isLast: Boolean, isFirst: Boolean) {
    // Closed days use the danger color so they stand out from open days.
    Text(
        text = item.text,
        color = if (item.isClosed) {
            LocalColors.current.text.dangerSubtle
        } else {
            LocalColors.current.text.default
        },
        lineHeight = 40.sp,
        modifier = Modifier
            .fillMaxWidth()
            .background(color = LocalColors.current.material.surface, shape = RectangleShape)
            .padding(
                start = 24.dp,
                top = if (isFirst) 24.dp else 6.dp,
                end = 24.dp,
                bottom = if (isLast) 24.dp else 6.dp
            ),
    )
}

@Composable
internal fun OpeningHoursHeader() {
    // The fixed 50dp height with BottomStart alignment keeps the title close to the first day row
    // beneath it.
    Box(
        contentAlignment = Alignment.BottomStart,
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(horizontal = 24.dp, vertical = 6.dp)
    ) {
        Text(
            text = stringResource(R.string.store_opening_hours),
            style = LocalTypography.current.bodyShortText.copy(
                color = LocalColors.current.text.subtle,
                fontSize = 14.sp
            )
        )
    }
}

@Composable
fun OpeningHoursNotAvailable() {
    val context = LocalContext.current
    val text = stringResource(R.string.store_opening_hours_not_available)
    val linkText = stringResource(R.string.store_opening_hours_not_available_link_placeholder)
    // The link is found by searching the full sentence for the placeholder string, so both
    // resources must agree for the style and annotation to land on the right characters.
    val linkStartIndex = text.indexOf(linkText)

    val annotatedText = buildAnnotatedString {
        append(text)

        addStyle(
            style = SpanStyle(
                color = LocalColors.current.text.actionDefault,
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline
            ),
            start = linkStartIndex,
            end = linkStartIndex + linkText.length
        )
        // mark the "link" range with the URL as both tag and value
        addStringAnnotation(
            tag = "https://www.grocer.example/butikker/",
            annotation = "https://www.grocer.example/butikker/",
            start = linkStartIndex,
            end = linkStartIndex + linkText.length
        )
    }

    ClickableText(
        text = annotatedText,
        style = LocalTypography.current.bodyShortText,
        modifier = Modifier
            .fillMaxWidth()
            .background(color = LocalColors.current.material.surface, shape = RectangleShape)
            .padding(24.dp)
    ) { offset ->
        // check if the tap happened on the "link"
        annotatedText
            .getStringAnnotations(tag = "https://www.grocer.example/butikker/", start = offset, end = offset)
            .firstOrNull()?.let {
                context.openLink("https://www.grocer.example/butikker/")
            }
    }
}
