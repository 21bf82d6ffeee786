/*
 * Holds a receipt row and exposes its binding to whatever code fills it.
 */
package no.prinelor.bella.feature.shoppingtrips.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView
import no.prinelor.bella.databinding.ItemReceiptOverviewBinding

internal class ReceiptViewHolder(val binding: ItemReceiptOverviewBinding) : RecyclerView.ViewHolder(binding.rootView)
