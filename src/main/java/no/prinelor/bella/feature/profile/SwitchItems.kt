/*
 * Builds the two settings switches, push and barcode-in-home, each set from its flag, with a
 * divider between them.
 */
package no.prinelor.bella.feature.profile

fun switchItems(
    push: Boolean,
    barcodeInHome: Boolean
): List<ProfileItem> = buildList {
    add(ProfileItem.SwitchAction(
        ProfileItem.SwitchAction.Type.PUSH,
        push
    ))
    add(ProfileItem.Divider())
    add(ProfileItem.SwitchAction(
        ProfileItem.SwitchAction.Type.BARCODE,
        barcodeInHome
    ))
}
