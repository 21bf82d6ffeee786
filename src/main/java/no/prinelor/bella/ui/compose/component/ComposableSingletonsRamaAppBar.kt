/*
 * Holds reusable composable lambdas as static JVM fields: three empty row-scoped content blocks
 * and one app bar block.
 */
package no.prinelor.bella.ui.compose.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsRamaAppBarKt {

  @JvmField
  val lambda_1: @Composable() (RowScope.() -> Unit) = { }

  @JvmField
  val lambda_2: @Composable() (RowScope.() -> Unit) = { }

  @JvmField
  val lambda_3: @Composable() (RowScope.() -> Unit) = { }

  /**
   * Renders RemaTopAppBar with a fixed title and an empty actions slot.
   */
  @JvmField
  val lambda_4: @Composable() (() -> Unit) = {
    RemaTopAppBar(
      title = "Title",
      actions = {},
    )
  }
}
