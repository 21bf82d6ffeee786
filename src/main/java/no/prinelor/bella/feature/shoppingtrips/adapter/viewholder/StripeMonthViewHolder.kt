/*
 * Holds one month label binding together with the listener that `StripeAdapter` calls from its
 * click handler.
 */
package no.prinelor.bella.feature.shoppingtrips.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView
import no.prinelor.bella.databinding.ItemStripeMonthBinding
import no.prinelor.bella.feature.shoppingtrips.adapter.StripeAdapter

class StripeMonthViewHolder(
    val binding: ItemStripeMonthBinding,
    val stripeViewListener: StripeAdapter.StripeViewListener
) :
    RecyclerView.ViewHolder(binding.rootView)
