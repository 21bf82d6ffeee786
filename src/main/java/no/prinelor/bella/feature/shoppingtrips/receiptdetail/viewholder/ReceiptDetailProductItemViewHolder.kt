/*
 * View holder that keeps the receipt product item binding and passes its root view to
 * RecyclerView.
 */
package no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder

import androidx.recyclerview.widget.RecyclerView

import no.prinelor.bella.databinding.ItemReceiptDetailBinding

class ReceiptDetailProductItemViewHolder(val binding: ItemReceiptDetailBinding) : RecyclerView.ViewHolder(binding.rootView)
