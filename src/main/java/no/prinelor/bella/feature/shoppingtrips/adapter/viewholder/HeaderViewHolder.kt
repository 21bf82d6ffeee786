/*
 * Holds a header row; only its root view is kept, not the binding.
 */
package no.prinelor.bella.feature.shoppingtrips.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView
import no.prinelor.bella.databinding.ItemHeaderOverviewBinding

internal class HeaderViewHolder(binding: ItemHeaderOverviewBinding) : RecyclerView.ViewHolder(binding.rootView)
