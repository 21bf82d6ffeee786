/*
 * Builds pill-shaped, clickable store chips with Compose. StoreChip supplies the shared frame: a
 * fixed height, a surface background, a one-dp border in the action colour, click handling and
 * horizontal padding, with its content centred. ChangeStoreChip and StoreDetailsChip both pass a
 * Row into it. The first shows a chevron and the change-store label. The second shows a marker
 * icon beside a column holding the store's short name and today's opening status.
 */
package no.prinelor.bella.feature.store

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.BoxScope

import no.rema.bella.R
import no.prinelor.bella.data.model.Store
import no.prinelor.bella.ui.compose.component.HorizontalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors

@Composable
fun ChangeStoreChip(modifier: Modifier = Modifier, onClick: () -> Unit) {
    StoreChip(modifier = modifier, onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The chevron has a null content description, so accessibility services skip it and
            // read only the label text beside it.
            Image(
                painter = painterResource(id = R.drawable.ic_chevron_down),
                contentDescription = null,
            )
            HorizontalSpacer(2.dp)
            Text(
                text = stringResource(id = R.string.store_change),
                color = LocalColors.current.text.actionDefault,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@Composable
fun StoreChip(
    modifier: Modifier = Modifier,
    height: Dp = 34.dp,
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // The corner radius is half the height, so both ends are fully round; with the default 34.dp
    // height, each corner gets a 17.dp radius.
    val shape = RoundedCornerShape(height / 2)
    // Modifier order matters here. Background and border come before padding, so they span the
    // whole chip. Clickable also sits outside the padding, so taps on the padded edge still count.
    Box(
        modifier = modifier
            .height(height)
            .background(color = LocalColors.current.surface.primary, shape = shape)
            .border(width = 1.dp, color = LocalColors.current.border.actionDefault, shape = shape)
            .clickable { onClick() }
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center,
        content = content,
    )
}

@Composable
fun StoreDetailsChip(modifier: Modifier = Modifier, store: Store, onClick: () -> Unit) {
    // Passes the caller's modifier and click handler straight through and keeps StoreChip's
    // default 34.dp height.
    StoreChip(modifier = modifier, onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(painter = painterResource(id = R.drawable.ic_marker), contentDescription = null)
            HorizontalSpacer(4.dp)
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = store.nameShort,
                    color = LocalColors.current.text.actionDefault,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The hours show only while isOpenNow() is true. For a closed store, takeIf yields
                // null and the store-closed string resource is shown instead.
                Text(
                    text = store.takeIf { it.isOpenNow() }?.formattedOpeningHoursForToday ?: stringResource(id = R.string.store_closed),
                    color = LocalColors.current.text.actionDefault,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
