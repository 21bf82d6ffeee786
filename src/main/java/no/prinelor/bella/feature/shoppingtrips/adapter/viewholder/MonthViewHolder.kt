/*
 * Holds a month row and exposes its binding to whatever code fills it.
 */
package no.prinelor.bella.feature.shoppingtrips.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView
import no.prinelor.bella.databinding.ItemReceiptMonthOverviewBinding

internal class MonthViewHolder(val binding: ItemReceiptMonthOverviewBinding) : RecyclerView.ViewHolder(binding.rootView)
