/*
 * Opens the receipt detail screen when a download-receipt row is clicked. It builds an intent from
 * the holder's root view context, not from the clicked view, and passes the receipt along as an
 * extra.
 */
package no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder

import android.content.Intent
import android.view.View

import no.prinelor.bella.feature.scanandpay.data.SPReceipt
import no.prinelor.bella.feature.scanandpay.receipt.SPReceiptDetailActivity

class ReceiptDetailDownloadReceiptClickListener(
    private val holder: ReceiptDetailDownloadReceiptViewHolder,
    private val receipt: SPReceipt
) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = Intent(holder.binding.rootView.context, SPReceiptDetailActivity::class.java)
        // The detail activity has to read the receipt back under this same "RECEIPT" key.
        intent.putExtra("RECEIPT", receipt)
        holder.binding.rootView.context.startActivity(intent)
    }
}
