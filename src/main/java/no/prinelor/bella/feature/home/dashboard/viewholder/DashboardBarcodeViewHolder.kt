/*
 * Binds a barcode row on the dashboard: init styles the card shadow once, and bind casts the item
 * to a Barcode, shows its bitmap and GTIN, and sends clicks to the listener.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder

import androidx.core.view.isVisible

import no.prinelor.bella.databinding.ItemDashboardBarcodeBinding
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent

class DashboardBarcodeViewHolder(
    private val binding: ItemDashboardBarcodeBinding,
    private val viewEventListener: (DashboardViewEvent) -> Unit
) :
    DashboardViewHolder(binding.rootView) {

    init {
        binding.card.styleCardShadow()
    }

    override fun bind(item: DashboardListItem) {
        // Throws ClassCastException if the adapter passes any other item type to this holder.
        val barcodeItem = item as DashboardListItem.Barcode
        with(binding) {
            blueTopView.isVisible = barcodeItem.blendWithTop
            val barcode = barcodeItem.barcode

            barcodeImage.setImageBitmap(barcode.bitmap)
            barcodeGtinText.text = barcode.gtin

            // Set again on each bind so that a reused holder reports the item it currently shows.
            rootView.setOnClickListener {
                viewEventListener(DashboardViewEvent.ItemClicked(item))
            }
        }
    }
}
