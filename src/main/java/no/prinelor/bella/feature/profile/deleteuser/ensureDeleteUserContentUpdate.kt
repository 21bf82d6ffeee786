package no.prinelor.bella.feature.profile.deleteuser

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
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
