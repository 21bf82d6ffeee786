/*
 * Tapping the intro card starts the slide that reveals the offers list.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.tenpc

import android.view.View

internal class ShowTenPcItemsClickListener internal constructor(private val holder: DashboardTenPcOffersViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.animateShowTenPcItems()
    }
}
