/*
 * Holds a placeholder row and exposes its binding to whatever code fills it.
 */
package no.prinelor.bella.feature.shoppingtrips.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView
import no.prinelor.bella.databinding.ItemPlaceholderOverviewBinding

internal class PlaceholderViewHolder(val binding: ItemPlaceholderOverviewBinding) : RecyclerView.ViewHolder(binding.rootView)
