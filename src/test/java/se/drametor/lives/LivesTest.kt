/*
 * Checks that Lives.combineLatest stays silent while only a has a value, emits b1 once b is set,
 * and b2 when a changes; observeForever is used because the test has no lifecycle owner.
 */
package se.drametor.lives

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LivesTest {

    @Test
    fun combinesOnceBothHaveEmittedThenOnEachChange() {
        val a = MutableLiveData<Int>()
        val b = MutableLiveData<String>()
        val seen = mutableListOf<String>()
        Lives.combineLatest(a, b) { x, y -> "$y$x" }.observeForever { seen += it }

        a.value = 1
        // Idling runs any posted LiveData work before the next value is set.
        shadowOf(Looper.getMainLooper()).idle()
        b.value = "b"
        shadowOf(Looper.getMainLooper()).idle()
        a.value = 2
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("b1", "b2"), seen)
    }
}
