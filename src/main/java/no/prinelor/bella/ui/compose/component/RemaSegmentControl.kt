/*
 * Draws a pill-shaped segmented control from a list of labels, reporting taps through
 * onSelectionChanged. A rounded Card holds two rows stacked on top of each other: the first shows
 * every label in plain text, and the second lays matching cells over it. In that second row, the
 * selected cell is an opaque card with a bold label, and every other cell is an empty tap target.
 */
package no.prinelor.bella.ui.compose.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.prinelor.bella.ui.compose.tools.clickableWithoutRipple

/**
 * Public top-level colour used as the track fill behind all segments.
 */
val backgroundColor = Color(0xFFEFEFF4)

@Composable
fun RemaSegmentControl(
    modifier: Modifier = Modifier,
    segments: List<String>,
    selectedIndex: Int,
    onSelectionChanged: (Int) -> Unit = {},
    height: Dp = 56.dp,
    wrapWidth: Boolean = false
) {

    // Throws during composition, so callers must pass at least two labels.
    if (segments.size < 2) throw IllegalArgumentException("RemaSegmentControl requires at least two items")

    // An out-of-range index falls back to the first label; for example, selectedIndex 5 with three
    // segments highlights segments[0].
    val selectedItem = segments.getOrNull(selectedIndex) ?: segments.first()

    Box(modifier = modifier) {
        val cardModifier = Modifier
            .height(height)
            .let {
                // With wrapWidth the track sizes to its content; otherwise it spans the available
                // width.
                if (wrapWidth) it.wrapContentWidth() else it.fillMaxWidth()
            }
        // A corner radius of half the height gives fully round ends, so the default 56.dp becomes
        // 28.dp.
        val shape = RoundedCornerShape(height.div(2))
        Card(
            modifier = cardModifier,
            shape = shape,
            backgroundColor = backgroundColor,
            elevation = 0.dp
        ) {
            // Plain labels underneath; the second row overlays the selected item with a card
            // and the other items with click targets.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 3.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each cell takes weight 1, so n labels split the width equally; the overlay row
                // uses the same weights and horizontal padding so its cells line up over these
                // labels.
                segments.forEach { item ->
                    Box(
                        modifier = Modifier
                            .padding(5.dp)
                            .weight(1f, true)
                            .fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = item,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(3.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Selection is matched by label text, not by position, so a label that appears
                // twice draws both copies as selected.
                segments.forEach { item ->
                    if (item == selectedItem) {
                        // The selected cell has no click handler, so tapping it never calls
                        // onSelectionChanged.
                        Card(
                            modifier = Modifier
                                .weight(1f, true)
                                .fillMaxHeight(),
                            shape = RoundedCornerShape(24.dp),
                            elevation = .5f.dp
                        ) {
                            // The card's own surface covers the plain label underneath, so only
                            // this bold copy is visible for the selected cell.
                            Box(
                                modifier = Modifier
                                    .padding(5.dp)
                                    .fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = item,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }
                        }
                    } else {
                        // The empty box draws nothing, so the plain label beneath stays visible
                        // while this box catches the tap.
                        Box(
                            modifier = Modifier
                                .weight(1f, true)
                                .fillMaxHeight()
                                .clickableWithoutRipple {
                                    // indexOf returns the first match; with segments A, B, A,
                                    // tapping the last cell reports 0.
                                    onSelectionChanged(segments.indexOf(item))
                                }
                        )
                    }
                }
            }
        }
    }
}
