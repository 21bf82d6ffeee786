/*
 * View holder that keeps the download-receipt item binding, whose root view context the click
 * listener uses.
 */
package no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder

import androidx.recyclerview.widget.RecyclerView

import no.prinelor.bella.databinding.ItemReceiptDownloadBinding

class ReceiptDetailDownloadReceiptViewHolder(val binding: ItemReceiptDownloadBinding) : RecyclerView.ViewHolder(binding.rootView)
