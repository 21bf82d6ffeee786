package no.prinelor.bella

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/**
 * The Compose nodes of a screen that carry no text of their own, which AppHost's taps by text
 * can't reach: switches, sliders and image buttons, as a finger uses them.
 */
object ComposeNodes {
    fun of(activity: Activity): List<SemanticsNode> = roots(activity.window.decorView).flatMap { flatten(it.semanticsOwner.unmergedRootSemanticsNode) }

    /** The switches, in screen order, with their state. */
    fun switches(activity: Activity): List<SemanticsNode> = of(activity).filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }

    fun isOn(node: SemanticsNode): Boolean = node.config.getOrNull(SemanticsProperties.ToggleableState)?.name == "On"

    /** Clickable nodes that show no text, such as an image that is a button (switches aside). */
    fun untitledButtons(activity: Activity): List<SemanticsNode> = of(activity).filter { node ->
        node.config.getOrNull(SemanticsActions.OnClick) != null && flatten(node).none { hasText(it) } &&
            node.config.getOrNull(SemanticsProperties.ToggleableState) == null
    }

    fun tap(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action?.invoke()
    }

    /** Moves a slider to [value], as a drag does. */
    fun slide(activity: Activity, value: Float) {
        of(activity).first { it.config.getOrNull(SemanticsActions.SetProgress) != null }
            .config[SemanticsActions.SetProgress].action?.invoke(value)
    }

    private fun hasText(node: SemanticsNode) =
        !node.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() ||
            !node.config.getOrNull(SemanticsProperties.ContentDescription).isNullOrEmpty()

    private fun flatten(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { flatten(it) }

    /** The Compose roots on screen, leaving out a pager's other pages, which a finger can't reach. */
    private fun roots(view: View): List<ViewRootForTest> = when {
        view.width > 0 && view.height > 0 && !view.getGlobalVisibleRect(android.graphics.Rect()) -> emptyList()
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
