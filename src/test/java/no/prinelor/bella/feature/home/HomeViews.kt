/*
 * Test helpers over the view tree: findAll collects matching views depth-first, each view before
 * its children, and scrollHomeDown uses it to jump the dashboard list to its last item, then runs
 * frames so those rows bind.
 */
package no.prinelor.bella.feature.home

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.prinelor.bella.AppHost
import no.prinelor.bella.feature.home.dashboard.DashboardAdapter

/** Scrolls the home tab's list to its end, as a finger does. */
fun AppHost.scrollHomeDown() {
    val list = screen!!.window.decorView.findAll(RecyclerView::class.java).first { it.adapter is DashboardAdapter }
    list.scrollToPosition(list.adapter!!.itemCount - 1)
    frames()
}

fun <T : View> View.find(type: Class<T>): T = findAll(type).first()

fun <T : View> View.findAll(type: Class<T>): List<T> = listOfNotNull(type.takeIf { it.isInstance(this) }?.cast(this)) +
    ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).findAll(type) } } ?: emptyList())
