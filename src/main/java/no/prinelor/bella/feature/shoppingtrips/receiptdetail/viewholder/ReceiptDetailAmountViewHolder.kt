/*
 * View holder that keeps the receipt amount item binding and passes its root view to RecyclerView.
 */
package no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder

import androidx.recyclerview.widget.RecyclerView

import no.prinelor.bella.databinding.ItemReceiptAmountBinding

class ReceiptDetailAmountViewHolder(val binding: ItemReceiptAmountBinding) : RecyclerView.ViewHolder(binding.rootView)
