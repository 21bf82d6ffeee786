/*
 * Renders one bullet-list entry: a 6 dp round dot beside a block of body text, with the dot filled
 * in the colour of the bodyLongText style the text uses, so the two always match.
 */
package no.prinelor.bella.ui.compose.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun RemaTextBullet(text: String) {
    Row(
        modifier = Modifier.padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The 8 dp top padding with Alignment.Top keeps the dot near the first text line instead
        // of centring it against multi-line text. The clip comes before the background, so the
        // rectangular fill is drawn as a circle.
        Box(
            modifier = Modifier
                .padding(top = 8.dp)
                .size(6.dp)
                .clip(CircleShape)
                .background(LocalTypography.current.bodyLongText.color, RectangleShape)
        )
        HorizontalSpacer(8.dp)
        Text(text = text, style = LocalTypography.current.bodyLongText)
    }
}
