/*
 * View holder that keeps the payment type item binding and passes its root view to RecyclerView.
 */
package no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder

import androidx.recyclerview.widget.RecyclerView

import no.prinelor.bella.databinding.ItemPaymentTypeBinding

class ReceiptDetailPaymentTypeViewHolder(val binding: ItemPaymentTypeBinding) : RecyclerView.ViewHolder(binding.rootView)
