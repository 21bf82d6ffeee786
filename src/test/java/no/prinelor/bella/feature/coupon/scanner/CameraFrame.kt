/*
 * Builds in memory a square YUV_420_888 frame whose luma plane draws a QR code of the given text,
 * for feeding a CameraX analyzer in tests. The same Plane objects back both the ImageProxy planes
 * and the android.media.Image from getImage(), and close() only sets closed, so a test can check
 * that the analyzer released the frame.
 */
package no.prinelor.bella.feature.coupon.scanner

import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import java.nio.ByteBuffer

/** A YUV_420_888 camera frame showing a QR code with the given text, as CameraX hands it to an analyzer. */
class CameraFrame(text: String, private val size: Int = 300) : ImageProxy {
    private val luma = ByteBuffer.allocateDirect(size * size).apply {
        val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        // Rows are written y-outer, so the buffer is row-major with row stride size; a set module
        // becomes 0 (black) and a clear one -1, which read unsigned is 255 (white).
        for (y in 0 until size) for (x in 0 until size) put(if (matrix[x, y]) 0 else -1)
        rewind()
    }
    /**
     * Chroma is subsampled by two in both directions, 150 by 150 bytes at size 300; -128 is byte
     * 0x80, the neutral mid value that adds no colour.
     */
    private val chroma = ByteBuffer.allocateDirect(size * size / 4).apply { while (hasRemaining()) put(-128) }
    var closed = false

    private class Plane(private val buffer: ByteBuffer, private val stride: Int) : Image.Plane(), ImageProxy.PlaneProxy {
        override fun getBuffer(): ByteBuffer = buffer
        override fun getRowStride() = stride
        override fun getPixelStride() = 1
    }

    /**
     * V reuses U's bytes through duplicate(), which gives it its own position, so reading one
     * plane does not move the other.
     */
    private val planes = arrayOf(Plane(luma, size), Plane(chroma, size / 2), Plane(chroma.duplicate(), size / 2))

    private val mediaImage = object : Image() {
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = size
        override fun getHeight() = size
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Image.Plane> = arrayOf(*this@CameraFrame.planes)
        override fun close() = Unit
    }

    override fun close() { closed = true }
    override fun getCropRect() = Rect(0, 0, size, size)
    override fun setCropRect(rect: Rect?) = Unit
    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getHeight() = size
    override fun getWidth() = size
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(*planes)
    override fun getImage(): Image = mediaImage
    override fun getImageInfo() = object : ImageInfo {
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp() = 0L
        override fun getRotationDegrees() = 0
        override fun populateExifData(exifBuilder: ExifData.Builder) = Unit
    }
}
