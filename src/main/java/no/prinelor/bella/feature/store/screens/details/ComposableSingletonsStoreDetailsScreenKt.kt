/*
 * Supplies Compose lambdas for the store details screen: two take a LazyItemScope receiver, ignore
 * it, and render the opening-hours header or the "not available" message as list item content. The
 * init block builds a lambda that renders StoreDetailsScreenContent with a fixed Store and seven
 * weekday rows, all open 07:00-23:00, on a surface-colored box.
 */
package no.prinelor.bella.feature.store.screens.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import java.text.DateFormatSymbols
import java.util.Locale
import no.rema.bella.R
import no.prinelor.bella.data.model.Store
import no.prinelor.bella.tools.extensions.capitalized
import no.prinelor.bella.ui.compose.theme.LocalColors

object ComposableSingletonsStoreDetailsScreenKt {
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(
        1874312823,
        false
    ) @Composable { _: LazyItemScope ->
        OpeningHoursHeader()
    }

    @JvmField
    val lambda_2: ComposableLambda = composableLambdaInstance(
        -51894788,
        false
    ) @Composable { _: LazyItemScope ->
        OpeningHoursNotAvailable()
    }

    init {
        composableLambdaInstance(
            -1145261323,
            false
        ) @Composable {
            // The four time ranges are passed by position, so which day group each covers follows
            // the order of Store's constructor parameters.
            val store = Store(
                "1112312",
                "1112",
                "SAMPLE STORE",
                "Example Street 1",
                "0661",
                "Oslo",
                "07:00:00-23:00:00",
                "07:00:00-23:00:00",
                "07:00:00-23:00:00",
                "10:00:00-23:00:00",
                emptyList()
            )

            Box(
                modifier = Modifier.background(LocalColors.current.material.surface, RectangleShape),
                contentAlignment = Alignment.TopStart
            ) {
                // stringResource can only be read during composition, so the closed text is
                // resolved here inside the Box content.
                val storeClosedString = stringResource(R.string.store_closed)

                val openingHours = buildList {
                    // Moves the first weekday entry to the end of the list
                    val names = DateFormatSymbols(Locale("no")).weekdays.drop(1).toMutableList()
                    // DateFormatSymbols.weekdays is indexed by Calendar day constants and leaves
                    // index 0 empty, so drop(1) gives Sunday to Saturday; rotating Sunday to the
                    // end yields a Monday-first week.
                    names.add(names.removeFirst())
                    names.forEach { value ->
                        val dayName = value.capitalized()
                        add(StoreDetailsState.OpeningHours(text = "$dayName 07:00-23:00", isClosed = false))
                    }
                }

                // The status text is the closed string, while isOpenNow keeps its default of
                // false.
                StoreDetailsScreenContent(
                    StoreDetailsState(
                        store = store,
                        openingHoursStatusText = storeClosedString,
                        openingHoursItems = openingHours
                    )
                )
            }
        }
    }
}
