/*
 * Drives RemaRatingBar through its children, one ImageView per star, each tagged with the drawable
 * it shows.
 */
package no.prinelor.bella.ui.view.component

import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import no.rema.bella.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class RemaRatingBarTest {

    @Test
    fun tappingAStarRatesUpToItAndZeroReadsAsNoRating() {
        val ratingBar = RemaRatingBar(ApplicationProvider.getApplicationContext())
        val reported = mutableListOf<Int?>()
        ratingBar.setOnRatingChangeListener { reported += it }

        // Tapping the third star, at index 2, rates 3 and reports it once.
        ratingBar.getChildAt(2).performClick()
        assertEquals(listOf<Int?>(3), reported)
        assertEquals(3, ratingBar.getRating())
        // The fourth star, above the rating, carries the orange outline's drawable id.
        assertEquals(R.drawable.ic_rating_star_orange_outline, (ratingBar.getChildAt(3) as ImageView).tag)

        ratingBar.setRating(0)
        // Zero is stored as no rating and reads back as null, and the first star turns to the blue
        // outline.
        assertNull(ratingBar.getRating())
        assertEquals(R.drawable.ic_rating_star_blue_outline, (ratingBar.getChildAt(0) as ImageView).tag)
    }
}
