package no.prinelor.bella.ui.compose.tools

/**
 * Image sizes of the image service, best first; getPapirflyImageUrl sends ordinal + 1.
 */
enum class ImageQuality {
    HIGH,
    MEDIUM,
}
