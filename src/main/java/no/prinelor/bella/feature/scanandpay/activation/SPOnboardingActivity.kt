/*
 * Runs the scan-and-pay onboarding as a Compose screen. It shows a horizontal pager with one page
 * per SPOnboardingPage entry, a cancel bar above it and a previous/next bar below it. Only the
 * last page gets a finish handler, which opens SPTermsActivity through a result launcher. When
 * that activity returns RESULT_OK, this activity passes RESULT_OK on to its own caller and
 * finishes. The pager and the bottom bar share one pagerState, so the indicator and the buttons
 * follow both swipes and button taps.
 */
package no.prinelor.bella.feature.scanandpay.activation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.tools.extensions.getActivity
import no.prinelor.bella.ui.compose.component.RemaPagerIndicator
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.tools.dimenAttribute
import no.prinelor.bella.ui.compose.tools.rememberSimpleLauncherForActivityResult

/**
 * Only a host; all layout, navigation and result handling live in SPOnboardingActivityContent.
 */
class SPOnboardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content finds its host activity through LocalContext, so nothing needs to be passed
        // in from here.
        setThemedContent { SPOnboardingActivityContent() }
    }


    companion object
}

@Composable
private fun SPOnboardingActivityContent() {
    // The content calls setResult and finish on the hosting activity, so it looks that activity up
    // from the composition context; the !! assumes one is found.
    val activity = LocalContext.current.getActivity()!!
    // Passes a successful terms result on to the caller and closes onboarding
    val termsLauncher = rememberSimpleLauncherForActivityResult { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The result is set before finish so the caller receives RESULT_OK. Any other result
            // code does nothing, and the user stays on the last page and can try again.
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    // Stacks the top bar, then the pager filling the remaining height, then the bottom navigation
    // bar.
    Column(
        modifier = Modifier
            .background(LocalColors.current.backgroundSurface, RectangleShape)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top bar takes the theme's action bar height.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .height(dimenAttribute(android.R.attr.actionBarSize))
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
        ) {
            // Cancel finishes without calling setResult, so the caller gets the activity's default
            // cancelled result.
            RemaSmallButtonText(stringResource(R.string.cancel), onClick = activity::finish)
        }
        // The button handlers need this composition-bound scope because animateScrollToPage is a
        // suspend function.
        val coroutineScope = rememberCoroutineScope()
        // The page count is one per enum entry, so a page index maps directly to
        // SPOnboardingPage.entries[index].
        val pagerState = rememberPagerState(pageCount = { SPOnboardingPage.entries.size })
        // weight(1f) gives the pager all the height left over after the two fixed-height bars.
        Box(
            modifier = Modifier.weight(1f),
        ) {
            HorizontalPager(
                state = pagerState,
            ) { page ->
                SPOnboardingPageContent(
                    SPOnboardingPage.entries[page],
                    if (page == SPOnboardingPage.entries.size - 1) {
                        {
                            // The terms screen is opened for a result so that termsLauncher can
                            // close onboarding once the terms are accepted.
                            val intent = Intent(activity, SPTermsActivity::class.java)
                            termsLauncher.launch(intent)
                        }
                    } else {
                        null
                    },
                )
            }
        }
        // The indicator sits in the centre, previous at the start and next at the end, all inside
        // one bar of action bar height.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .height(dimenAttribute(android.R.attr.actionBarSize))
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
        ) {
            // Reading currentPage makes the indicator recompose whenever the pager settles on a
            // new page, whether the user swiped or tapped a button.
            RemaPagerIndicator(
                total = SPOnboardingPage.entries.size - 1,
                page = pagerState.currentPage,
                modifier = Modifier.align(Alignment.Center),
            )
            // Previous is hidden on page 0, so currentPage - 1 never goes below zero.
            if (pagerState.currentPage > 0) {
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier.align(Alignment.CenterStart)
                ) {
                    // currentPage is read inside the launched coroutine, at the moment of the tap,
                    // not when the button was composed.
                    RemaSmallButtonText(
                        stringResource(R.string.previous),
                        onClick = {
                            coroutineScope.launch { with(pagerState) { animateScrollToPage(currentPage - 1) } }
                        }
                    )
                }
            }
            // Next is hidden on the last page, so currentPage + 1 stays inside the page count.
            // That page offers the finish button from the page content instead.
            if (pagerState.currentPage < SPOnboardingPage.entries.size - 1) {
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier.align(Alignment.CenterEnd)
                ) {
                    RemaSmallButtonText(
                        stringResource(R.string.next),
                        onClick = {
                            coroutineScope.launch { with(pagerState) { animateScrollToPage(currentPage + 1) } }
                        }
                    )
                }
            }
        }
    }
}
