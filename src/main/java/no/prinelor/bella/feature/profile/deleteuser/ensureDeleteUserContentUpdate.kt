@file:Suppress("INVISIBLE_REFERENCE")

package no.prinelor.bella.feature.profile.deleteuser

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.updateChangedFlags

// Recomposition entry point that re-invokes the content with the original arguments.
@OptIn(InternalComposeApi::class)
fun ensureDeleteUserContentUpdate(onRemoveClicked: () -> Unit, changed: Int): (Composer, Int) -> Unit =
        { composer: Composer, _: Int ->
            EnsureDeleteUserActivityContent(
                onRemoveClicked = onRemoveClicked,
                composer,
                updateChangedFlags(changed or 0b0001))
        }

/**
 * EnsureDeleteUserActivityContent in the form that the Compose runtime calls it, with the composer
 * and the changed flags handed in. It lives in this file, as the composable's own compiled form has
 * the same JVM signature in EnsureDeleteUserActivity.kt.
 */
fun EnsureDeleteUserActivityContent(onRemoveClicked: () -> Unit, composer: Composer, changed: Int) {
    composableLambdaInstance(-1394729841, true, @Composable {
        EnsureDeleteUserActivityContent(onRemoveClicked)
    }).invoke(composer, changed)
}
