/*
 * Holds standalone composable lambdas for a large group item: a header and a remove view on the
 * secondary background, an image slot with a placeholder fallback, a full-size illustration, and
 * an explanation card. The object keeps no shared state; the only mutable value is the card's
 * remembered flag.
 */
package no.prinelor.bella.feature.home.group.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import no.rema.bella.R
import no.prinelor.bella.ui.compose.theme.LocalColors

public object ComposableSingletonsGroupItemLargeKt {
  private val groupItemLargeHeader: @Composable() () -> Unit =
      @Composable {
        Box(
          modifier = Modifier.background(LocalColors.current.backgroundSecondary,
          RectangleShape).padding(horizontal = 24.dp),
          contentAlignment = Alignment.TopStart) {
                // Filler text from LoremIpsum: one word for the title and six for the subtitle.
                Header(
                  title = LoremIpsum(1).values.joinToString(), subtitle =
                      LoremIpsum(6).values.joinToString())
              }
      }

  // Shows the loaded image, or the promotions placeholder while loading or on error
  public val lambda_2: @Composable SubcomposeAsyncImageScope.() -> Unit =
      @Composable {
        // The painter comes from the SubcomposeAsyncImageScope receiver, so this lambda only works
        // as the content slot of a subcompose async image.
        if (painter.state is AsyncImagePainter.State.Success) SubcomposeAsyncImageContent() else
              androidx.compose.foundation.Image(painter = painterResource(id =
              R.drawable.ic_placeholder_promotions), contentDescription = null)
      }

  public val lambda_3: @Composable () -> Unit = @Composable {
    // FillHeight scales the drawable until its height matches the bounds, so the width may be
    // cropped or leave gaps, centred.
    Image(
      painter = painterResource(id = R.drawable.ill_baby_package),
    contentDescription = null,
      modifier = Modifier.fillMaxSize(),
      alignment = Alignment.Center,
      contentScale = ContentScale.FillHeight)
  }

  private val groupItemLargeExplanationCard: @Composable () -> Unit = @Composable {
    // remember keeps the flag across recompositions, starting at true, so each click flips it
    // instead of resetting it.
    var isNew: Boolean by remember {
      mutableStateOf<Boolean>(true)
    }

    BabyPackageExplanationCardLarge(isNew = isNew, onClick =  { isNew = !isNew
          })
  }

  private val groupItemLargeRemove: @Composable () -> Unit = @Composable {
    // Same background as the header, but the 24dp padding applies on every side rather than only
    // horizontally.
    Box(
      modifier = Modifier.background(LocalColors.current.backgroundSecondary,
          RectangleShape).padding(24.dp),
      contentAlignment = Alignment.TopStart) {
            BabyPackageRemoveLarge()
          }
  }
}
