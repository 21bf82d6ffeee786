/*
 * Supplies the trailing actions of an app bar row: an optional FAQ icon that opens a bottom sheet,
 * and a menu icon that opens a dropdown with one cancel-shopping entry. Callers build an
 * AppBarActions and invoke it inside a RowScope, which places both buttons in that row. The menu's
 * open flag is remembered Compose state local to ExpandableMenu. Cancelling is handed to the
 * supplied callback, and then the menu closes.
 */
@file:Suppress("DEPRECATION_ERROR")

package no.prinelor.bella.feature.scanandpay.shopping.compose

import android.content.Context

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

import no.prinelor.bella.R
import no.prinelor.bella.feature.scanandpay.bottomSheets.SPFAQBottomSheet
import no.prinelor.bella.tools.extensions.getActivity
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.component.style.RippleDestructiveTheme
import no.prinelor.bella.ui.compose.theme.BellaTheme

class AppBarActions(
    private val showFaqIcon: Boolean,
    private val context: Context,
    private val onCancelShopping: () -> Unit,
) {
    @Composable
    operator fun RowScope.invoke() {
        // showFaqIcon is a constructor value, so the icon animates in or out only when the row is
        // recomposed with a different instance.
        AnimatedVisibility(
            visible = showFaqIcon,
        ) {
            IconButton(
                onClick = {
                    context.getActivity()?.supportFragmentManager?.let {
                        SPFAQBottomSheet().show(it)
                    }
                },
                content = {
                    SPFAQBottomSheetIcon()
                }
            )
        }

        ExpandableMenu(
            onCancelShopping = onCancelShopping,
        )
    }

    @Composable
    private fun ExpandableMenu(
        onCancelShopping: () -> Unit,
    ) {
        // remember keeps the flag across recompositions, and it starts false, so the menu is
        // closed when first shown.
        var isMenuExpanded by remember { mutableStateOf(false) }
        IconButton(
            content = {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_menu),
                    contentDescription = "menu",
                    tint = BellaTheme.colors.interactive.default
                )
            },
            onClick = { isMenuExpanded = true },
        )

        // Only the dropdown gets RippleDestructiveTheme for its press feedback, so the icon
        // buttons outside keep the surrounding ripple theme.
        CompositionLocalProvider(LocalRippleTheme provides RippleDestructiveTheme) {
            DropdownMenu(
                expanded = isMenuExpanded,
                onDismissRequest = { isMenuExpanded = false },
            ) {
                // The callback runs before the flag is cleared, so the menu closes only after
                // cancelling has been requested.
                DropdownMenuItem(
                    onClick = {
                        onCancelShopping()
                        isMenuExpanded = false
                    },
                    content = {
                        Text(
                            stringResource(id = R.string.scanandpay_cancel_shopping_menu_item),
                            style = BellaTheme.typography.body.regular,
                            color = BellaTheme.colors.destructive.default,
                        )
                    }
                )
            }
        }
    }
}
