/*
 * Shows a confirmation message and a button that passes its click to the caller's onSignOut. The
 * screen holds no state and does not sign out by itself.
 */
package no.prinelor.bella.feature.auth.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import no.prinelor.bella.ui.compose.component.RemaButton

@Composable
fun SignOutScreen(
    onSignOut: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // This text is fixed and does not depend on any value passed into the screen.
        Text("Great success - authenticated to IDP firebase project")
        RemaButton(
            text = "Sign out",
            onClick = onSignOut
        )
    }
}
