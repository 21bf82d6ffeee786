/*
 * Shows a looping Lottie barbecue animation on a timer inside a classic Android view. The
 * animation is hidden for the first 4 seconds, shown for 4.5, hidden for 15, then shown for 4.5
 * again, repeating. One isAnimating state drives the cycle, and each branch of the if schedules
 * the switch to the other branch.
 */
package no.prinelor.bella.ui.view.component.holiday

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.AbstractComposeView
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.delay
import no.rema.bella.R

class BBQMoodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun Content() {
        var isAnimating by remember { mutableStateOf(false) }

        // Keyed on Unit, so this runs once per composition. On the first pass the else branch's
        // 15-second effect also starts, but switching to true at 4 seconds removes that branch and
        // cancels it.
        LaunchedEffect(Unit) {
            delay(4000)
            isAnimating = true
        }

        if (isAnimating) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                LottieAnimation(
                    composition = rememberLottieComposition(
                        spec = LottieCompositionSpec.RawRes(R.raw.bbq_mood_animation)
                    ).value,
                    modifier = Modifier.fillMaxWidth().scale(2f, 2f),
                    iterations = LottieConstants.IterateForever
                )
            }
            // A fresh effect starts each time this branch enters composition, so every showing
            // lasts 4.5 seconds.
            LaunchedEffect(Unit) {
                delay(4500)
                isAnimating = false
            }
        } else {
            // Restarts on every return to the hidden state, giving the 15-second gap between
            // showings.
            LaunchedEffect(Unit) {
                delay(15000)
                isAnimating = true
            }
        }
    }
}
