/*
 * Renders each profile screen entry as a Compose row by dispatching on the ProfileItem subtype to
 * a dedicated composable. Each interactive row reports taps through one onItemClick callback. That
 * callback receives the item itself, or for switches a copy with the flipped state, and the caller
 * decides what the tap means. Large action rows turn their type and untyped payload into an icon,
 * title, description and optional error. They then pass these to the shared ProfileItemActionLarge
 * overload that takes plain strings. Loading, busy and empty states change what a row draws rather
 * than removing it.
 */
@file:Suppress("DEPRECATION_ERROR")

package no.prinelor.bella.feature.profile

import androidx.annotation.DrawableRes
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import no.rema.bella.R
import no.prinelor.bella.data.model.Store
import no.prinelor.bella.feature.barcode.BarcodeCard
import no.prinelor.bella.feature.holiday.HolidayType
import no.prinelor.bella.ui.compose.component.HorizontalDivider
import no.prinelor.bella.ui.compose.component.style.RipplePrimaryTheme
import no.prinelor.bella.ui.compose.component.style.RippleDestructiveTheme
import no.prinelor.bella.ui.compose.component.style.remaSwitchColors
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.tools.dimenAttribute

@Composable
fun ProfileItem(item: ProfileItem, onItemClick: (ProfileItem) -> Unit) {
    // Each subtype has its own renderer. AppVersion gets neither the item nor the callback, since
    // it reads everything from the package manager. Divider gets no callback, so taps on it are
    // never reported.
    when (item) {
        is ProfileItem.Barcode -> ProfileItemBarcode(item, onItemClick)
        is ProfileItem.AddBarcodeToWallet -> ProfileItemAddBarcodeToWallet(item, onItemClick)
        is ProfileItem.LargeAction -> ProfileItemActionLarge(item, onItemClick)
        is ProfileItem.SwitchAction -> ProfileSwitchItem(item, onItemClick)
        is ProfileItem.SmallAction -> ProfileItemSmallAction(item, onItemClick)
        is ProfileItem.AppVersion -> ProfileItemAppVersion()
        is ProfileItem.Divider -> ProfileItemDivider(item)
    }
}

@Composable
fun ProfileItemActionLarge(
    item: ProfileItem.LargeAction,
    onItemClick: (ProfileItem) -> Unit
) {
    // The whole row is clickable for every type, including HOLIDAY_SETTINGS payloads that render
    // nothing.
    Box(modifier = Modifier.clickable { onItemClick.invoke(item) }, contentAlignment = Alignment.TopStart) {
        // The type picks the content. The payload is an untyped value whose meaning depends on the
        // type, so it is read with safe casts: a payload of the wrong type falls back to a default
        // instead of throwing.
        when (item.type) {
            ProfileItem.LargeAction.Type.ADD_COUPON -> {
                ProfileItemActionLarge(
                    startIconRes = R.drawable.ic_qr_scanner,
                    title = stringResource(id = R.string.coupon_text),
                    description = stringResource(id = R.string.coupon_field_description),
                )
            }
            ProfileItem.LargeAction.Type.CASH_REGISTER_PAYMENT_METHOD -> {
                val title = stringResource(id = R.string.profile_item_cash_register_payment_method_title)
                val description =
                    stringResource(id = R.string.profile_item_cash_register_payment_method_subtitle)
                // The payload is read as a count of expired cards; a null or non-Int payload
                // counts as zero.
                val expiredCardCount = item.payload as? Int
                // Example: payload 2 shows the error line, while payload 0, null or a String gives
                // a null error and no error line.
                val error = if ((expiredCardCount ?: 0) > 0) stringResource(id = R.string.profile_item_cash_register_payment_method_expired_cards_error) else null
                ProfileItemActionLarge(
                    startIconRes = R.drawable.ic_payment_method_cash_register,
                    title = title,
                    description = description,
                    error = error
                )
            }
            ProfileItem.LargeAction.Type.SP_PAYMENT_METHOD -> {
                val title = stringResource(id = R.string.profile_item_sp_payment_method_title)
                val description =
                    stringResource(id = R.string.profile_item_sp_payment_method_subtitle)
                ProfileItemActionLarge(
                    startIconRes = R.drawable.ic_payment_method_sp,
                    title = title,
                    description = description
                )
            }
            ProfileItem.LargeAction.Type.HOLIDAY_SETTINGS -> {
                // Any payload that is not one of the three handled HolidayType values, including
                // null, reaches else and draws nothing inside the clickable Box.
                when (item.payload as? HolidayType) {
                    HolidayType.XMAS -> {
                        ProfileItemActionLarge(
                            startIconRes = R.drawable.ic_xmas_settings,
                            title = stringResource(id = R.string.xmas_mode_item_title)
                        )
                    }

                    HolidayType.EASTER -> {
                        ProfileItemActionLarge(
                            startIconRes = R.drawable.ic_easter_settings,
                            title = stringResource(id = R.string.easter_mode_item_title)
                        )
                    }

                    HolidayType.BBQ -> {
                        ProfileItemActionLarge(
                            startIconRes = R.drawable.ic_bbq_settings,
                            title = stringResource(id = R.string.bbq_settings_title)
                        )
                    }

                    else -> {
                        // no-op
                    }
                }
            }
            ProfileItem.LargeAction.Type.FAV_STORE -> {
                // Without a Store payload, both title and description come from the no-store
                // resources.
                val store = item.payload as? Store
                val title = store?.name ?: stringResource(id = R.string.profile_store_item_no_store_title, )
                // With a store, a null opening-hours value becomes an empty string rather than the
                // no-store text, and the shared row then skips that blank description.
                val description = store?.run { this.formattedOpeningHoursForToday ?: "" } ?: stringResource(id = R.string.profile_store_item_no_store_description, )
                ProfileItemActionLarge(
                    startIconRes = R.drawable.ic_marker_48,
                    title = title,
                    description = description
                )
            }
        }
    }
}


@Composable
fun ProfileItemAddBarcodeToWallet(
    wallet: ProfileItem.AddBarcodeToWallet,
    onItemClick: (ProfileItem) -> Unit
) {
    // The padding comes after the background, so the neutral surface also covers the 24dp gap
    // below the logo.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalColors.current.surface.neutralDefault, RectangleShape)
            .padding(bottom = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        // Only the 40dp-high logo is clickable, not the full-width box around it.
        Image(
            painter = painterResource(R.drawable.add_to_wallet_logo),
            contentDescription = null,
            modifier = Modifier
                .height(40.dp)
                .clickable {
                    onItemClick(wallet)
                }
        )
    }
}

@Composable
fun ProfileItemAppVersion() {
    val context = LocalContext.current
    // The package info is fetched once per context, not on every recomposition.
    val packageInfo = remember(context) { context.packageManager.getPackageInfo(context.packageName, 0) }
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 24.dp),
        textAlign = TextAlign.Center,
        text = stringResource(R.string.profile_app_version_prefix, "${packageInfo.versionName} #${packageInfo.versionCode}"),
        style = LocalTypography.current.material.body2.copy(fontSize = 14.sp)
    )
}

@Composable
fun ProfileItemBarcode(
    barcode: ProfileItem.Barcode,
    onItemClick: (ProfileItem) -> Unit
) {
    // The top padding is the action bar size attribute resolved from the current theme, not a
    // fixed dp value.
    val topPadding = dimenAttribute(android.R.attr.actionBarSize)
    // animateContentSize animates the height change when the spinner gives way to the barcode
    // card. requiredWidth is last in the chain, so the inner content is measured at exactly 400dp
    // whatever width the parent offers, and Compose centers it within the constrained size.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
            .background(LocalColors.current.surface.neutralDefault, RectangleShape)
            .padding(top = topPadding, bottom = 12.dp)
            .requiredWidth(400.dp),
        contentAlignment = Alignment.Center
    ) {
        // A null barcode is treated as still loading and shows a centered spinner. The card
        // replaces it once a new item with a barcode is passed in.
        if(barcode.barcode != null) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Tapping the card sends the Barcode item back through the callback.
                BarcodeCard(barcode = barcode.barcode, stringResource(id = R.string.your_barcode, ), { onItemClick.invoke(barcode) }, bottomText =
                    stringResource(R.string.profile_barcode_bottom_text)
                )
            }
        } else {
            // The spinner uses the onPrimary color against the neutral surface background set on
            // the Box.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = LocalColors.current.material.onPrimary
            )
        }
    }
}

@Composable
fun ProfileItemDivider(divider: ProfileItem.Divider) {
    // With text, the divider is a caption line padded like the other rows. With null text, it is a
    // blank 16dp-high spacer.
    divider.text?.let {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 16.dp),
            text = it,
            style = LocalTypography.current.material.body2.copy(fontSize = 14.sp)
        )
    } ?: run {
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(16.dp))
    }
}

@Composable
fun ProfileItemSmallAction(
    action: ProfileItem.SmallAction,
    onItemClick: (ProfileItem) -> Unit
) {
    // DELETE_USER gets the destructive ripple and every other type gets the primary one. The theme
    // is provided only around the clickable column, not around the busy spinner.
    val rippleTheme = when (action.type) {
        ProfileItem.SmallAction.Type.DELETE_USER -> RippleDestructiveTheme
        else -> RipplePrimaryTheme
    }
    Box(modifier = Modifier.wrapContentHeight()) {
        CompositionLocalProvider(LocalRippleTheme provides rippleTheme) {
            // While busy, the surface drops to 20% alpha and the click below is disabled, so
            // repeated taps cannot report the action again until the caller clears isBusy.
            val surfaceColor = if(action.isBusy) {
                LocalColors.current.material.surface.copy(alpha = .2f)
            } else {
                LocalColors.current.material.surface
            }

            // The clickable modifier comes before background and padding, so the ripple and the
            // touch area cover the full row, including the 24dp side padding.
            Column(
                modifier = Modifier
                    .clickable(enabled = !action.isBusy) { onItemClick.invoke(action) }
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(surfaceColor, RectangleShape)
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This when is an expression over the enum, so it must be exhaustive: a new
                // SmallAction type will not compile until it gets a title here.
                val title = when (action.type) {
                    ProfileItem.SmallAction.Type.TERMS -> stringResource(R.string.profile_terms, )
                    ProfileItem.SmallAction.Type.SUPPORT -> stringResource(R.string.profile_support, )
                    ProfileItem.SmallAction.Type.SURVEY -> stringResource(R.string.profile_customer_survey, )
                    ProfileItem.SmallAction.Type.SHOPPING_FEEDBACK -> stringResource(id = R.string.profile_last_shopping_feedback, )
                    ProfileItem.SmallAction.Type.LAB -> stringResource(R.string.profile_lab, )
                    ProfileItem.SmallAction.Type.LOG_OUT -> stringResource(R.string.profile_log_out, )
                    ProfileItem.SmallAction.Type.DELETE_USER -> stringResource(R.string.profile_delete_user, )
                }

                Box(
                    modifier = Modifier.padding(vertical = 16.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    Text(
                        text = title,
                        fontSize = 15.sp,
                        style = LocalTypography.current.bodyShortText
                    )
                }

                // showDivider is set per item, so the caller decides which rows get a separator
                // line under them.
                if (action.showDivider) {
                    HorizontalDivider()
                }
            }
        }

        // The spinner is a sibling of the column inside the same Box. It is drawn after the
        // column, so it sits on top, centered over the dimmed row.
        if(action.isBusy) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = LocalColors.current.text.default
            )
        }
    }
}

@Composable
fun ProfileSwitchItem(
    action: ProfileItem.SwitchAction,
    onItemClick: (ProfileItem) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalColors.current.material.surface, RectangleShape)
            .clickable {
                // The callback gets a copy with isEnabled flipped, and the item shown is not
                // changed. The switch only moves once the caller supplies a new item carrying the
                // new state.
                onItemClick.invoke(action.copy(isEnabled = !action.isEnabled))
            }
            .padding(start = 24.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(id = when (action.type) {
                ProfileItem.SwitchAction.Type.PUSH -> R.string.profile_push_notification_header
                ProfileItem.SwitchAction.Type.BARCODE -> R.string.profile_allow_barcode
            }),
            style = LocalTypography.current.bodyShortText.copy(fontSize = 15.sp)
        )
        // onCheckedChange ignores the value it is given and flips isEnabled itself, just like the
        // row click. A tap on either the row or the switch reports the same toggled copy.
        Switch(
            checked = action.isEnabled,
            onCheckedChange = {
                onItemClick.invoke(action.copy(isEnabled = !action.isEnabled))
            },
            colors = remaSwitchColors()
        )
    }
}

/**
 * Shared layout for large actions: a 48dp start icon, a weighted text column that takes the
 * remaining width, and a 16dp end icon that defaults to a chevron. It has no click handling of its
 * own; the caller's wrapper makes it clickable.
 */
@Composable
fun ProfileItemActionLarge(
    @DrawableRes startIconRes: Int,
    title: String,
    description: String? = null,
    @DrawableRes endIconRes: Int = R.drawable.ic_chevron,
    error: String? = null,
) {
    // Unlike the other rows, this Row sets no fillMaxWidth, so its width comes from the content
    // and from the weighted column.
    Row(
        modifier = Modifier
            .background(LocalColors.current.material.surface, RectangleShape)
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(startIconRes),
            contentDescription = null,
            modifier = Modifier.size(48.dp)
        )

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp, end = 8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = LocalTypography.current.bodyShortText.copy(fontSize = 15.sp)
            )

            // Null, empty and whitespace-only descriptions are all skipped, leaving the title
            // alone and vertically centered against the icon.
            if (!description.isNullOrBlank()) {
                Text(
                    text = description,
                    style = LocalTypography.current.material.body2.copy(fontSize = 14.sp)
                )
            }

            // Any non-null error is shown, even an empty string. Callers pass null when there is
            // no error, as the payment method branch does for a zero count.
            if (error != null) {
                // The Top alignment keeps the 16dp error icon level with the first line when a
                // long error message wraps.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_error),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                    Text(
                        text = error,
                        color = LocalColors.current.text.dangerSubtle,
                        fontSize = 12.sp
                    )
                }
            }
        }

        // The end icon is a fixed 16dp image with no click handling; a tap on it counts as a tap
        // on the whole row.
        Image(
            painter = painterResource(endIconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}
