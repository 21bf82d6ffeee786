/*
 * Base class for the dashboard row holders. Each subclass implements bind for one kind of list
 * item, and the companion gives subclasses a card-shadow helper to call from their init blocks.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder

import android.os.Build
import android.view.View

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import no.rema.bella.R
import no.prinelor.bella.feature.home.dashboard.DashboardListItem

abstract class DashboardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: DashboardListItem)

    companion object {
        // Declared in the companion so that subclasses can call it on their cards without a
        // qualifier.
        fun CardView.styleCardShadow() {
            // Shadow colors are only supported from API 28
            if (Build.VERSION.SDK_INT >= 28) {
                outlineSpotShadowColor = ContextCompat.getColor(context, R.color.softShadow)
            }
        }
    }
}
