/*
 * Builds the profile screen list: the barcode, an optional wallet entry, then three sections
 * separated by single dividers, ending with the app version entry.
 */
package no.prinelor.bella.feature.profile

fun combineItems(
    barcode: ProfileItem.Barcode,
    wallet: ProfileItem.AddBarcodeToWallet?,
    list1: List<ProfileItem>,
    list2: List<ProfileItem>,
    list3: List<ProfileItem>
): List<ProfileItem> = buildList {
    add(barcode)
    if (wallet != null) add(wallet)
    add(ProfileItem.Divider())
    // If list1 is empty, the list already ends with the divider after the barcode, so no second
    // divider follows.
    addAll(list1)
    // Separate sections unless the previous one already ended with a divider
    if (lastOrNull() !is ProfileItem.Divider) {
        add(ProfileItem.Divider())
    }
    addAll(list2)
    if (lastOrNull() !is ProfileItem.Divider) {
        add(ProfileItem.Divider())
    }
    addAll(list3)
    add(ProfileItem.AppVersion)
}
