/*
 * One-shot layout listener that moves the holder's root to the list position, -screenWidth, after
 * the layout pending at bind completes.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.tenpc

import android.view.View

internal class ResetTranslationOnLayoutListener internal constructor(
    private val holder: DashboardTenPcOffersViewHolder
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removes itself first so later layouts don't move the root again.
        view?.removeOnLayoutChangeListener(this)
        holder.binding.root.translationX = -holder.screenWidth
    }
}
