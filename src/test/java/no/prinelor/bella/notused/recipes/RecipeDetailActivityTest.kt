package no.prinelor.bella.notused.recipes

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.data.model.recipes.Recipe
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The recipe screen, opened directly with a recipe code (nothing in the app opens it), on the
 * app's own start, with the recipe from the stand-in's commerce endpoint.
 */
class RecipeDetailActivityTest : AppJobTest() {

    private fun open(code: String) = host.launch(
        Intent(ApplicationProvider.getApplicationContext(), RecipeDetailActivity::class.java)
            .putExtra("extraDetailRecipe", Recipe(code, "Pasta med tomatsaus", "Rask middag for hele familien.", null))
    )

    /** A tap on an image button, found by what it says to a screen reader. */
    private fun press(description: String) {
        val found = ArrayList<View>()
        host.screen!!.window.decorView.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        found.single().performClick()
    }

    /** Waits, letting frames be drawn (the pager lays out its pages), until the screen shows all of [texts]. */
    private fun shows(vararg texts: String): Boolean {
        val end = System.currentTimeMillis() + 30000
        while (System.currentTimeMillis() < end) {
            host.settle(200)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (host.texts().containsAll(texts.toList())) return true
        }
        println("The screen shows: ${host.texts()}")
        return false
    }

    @Test
    fun loadsTheRecipeAndScalesTheAmountsToTheAdultsAndChildrenChosen() {
        open("R100")
        assertTrue(shows("Pasta med tomatsaus", "Vegetar", "Tilberedningstid: 20 min", "2 voksne", "0 barn",
            "Kokkens tips", "Ta vare på litt av kokevannet.", "Steg 1", "Kok pastaen."))

        assertTrue(host.tap("Ingredienser"))
        assertTrue(shows("Pasta", "400 g", "1 boks"))

        press("Flere voksne")
        press("Flere barn")
        assertTrue(shows("3 voksne", "1 barn", "700 g", "1,8 boks"))

        // One person always stays: from one adult and no children, fewer adults changes nothing.
        press("Færre barn")
        press("Færre voksne")
        press("Færre voksne")
        press("Færre voksne")
        assertTrue(shows("1 voksne", "0 barn", "200 g"))
    }

    @Test
    fun anUnknownRecipeShowsTheErrorDialog() {
        open("R999")
        assertTrue(shows("Beklager", "Noe gikk galt. Prøv igjen senere."))
        assertFalse(host.texts().contains("Tilberedningstid: 20 min"))
    }
}
