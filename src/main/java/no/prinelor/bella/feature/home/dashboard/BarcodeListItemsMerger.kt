/*
 * Puts the optional barcode item ahead of the other dashboard items, then resets top blending on
 * the combined list. Every TopBlendable item is first set to not blend, and then only the first
 * item, if it is TopBlendable, is set to blend unless removeMargin is true. The result is a new
 * list, so the caller's listItems is left unchanged.
 */
package no.prinelor.bella.feature.home.dashboard

class BarcodeListItemsMerger(private val model: DashboardViewModel) {

    suspend operator fun invoke(
        barcode: DashboardListItem.Barcode?,
        listItems: List<DashboardListItem>,
        removeMargin: Boolean,
    ): List<DashboardListItem> {
        val mutableList = mutableListOf<DashboardListItem>()
        barcode?.let { mutableList.add(it) }
        mutableList.addAll(listItems)

        return setMarginFor(mutableList, !removeMargin)
    }

    private fun setMarginFor(
        listItems: MutableList<DashboardListItem>,
        shouldAddMarginForFirstItem: Boolean,
    ): MutableList<DashboardListItem> {

        // Clearing every item first means an item that arrived blended stays blended only if it
        // ends up at index 0; when a barcode is prepended, the former first item moves to index 1
        // and loses its blending.
        listItems.indices.forEach { idx ->
            (listItems[idx] as? DashboardListItem.TopBlendable)?.takeIf { it.blendWithTop }?.let { item ->
                listItems[idx] = item.withBlending(blendWithTop = false)
            }
        }

        if (shouldAddMarginForFirstItem && listItems.isNotEmpty()) {
            (listItems.first() as? DashboardListItem.TopBlendable)?.takeIf { !it.blendWithTop }?.let { item ->
                listItems[0] = item.withBlending(blendWithTop = true)
            }
        }

        return listItems
    }
}
