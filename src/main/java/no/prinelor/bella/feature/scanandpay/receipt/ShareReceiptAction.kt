/*
 * Shares the receipt as a JPEG image. It draws the view held in captureView onto a bitmap, writes
 * the bitmap to the app's external pictures directory, and opens the system share chooser with a
 * FileProvider content URI. Nothing happens if no view has been published yet.
 */
package no.prinelor.bella.feature.scanandpay.receipt

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.internal.Ref
import timber.log.Timber

class ShareReceiptAction(private val captureView: Ref.ObjectRef<MutableState<ReceiptView>?>, private val context: Context) : () -> Unit {
    override fun invoke() {
        captureView.element?.value?.let { capVw ->

            val bitmap = Bitmap.createBitmap(capVw.width, capVw.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            capVw.draw(canvas)

            val imgUrl = try {
                val file = File(
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "receipt.jpeg"
                )
                val fOut = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                fOut.close()
                // The authority is the package name plus ".provider", so package a.b gives
                // a.b.provider.
                FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".provider",
                    file
                )
            } catch (ioE: IOException) {
                Timber.e("IOException while trying to write file for sharing: ${ioE.message}")
                // Leaves invoke entirely, so no intent is sent when writing fails.
                return
            }

            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                clipData = ClipData.newRawUri("", imgUrl)
                putExtra(Intent.EXTRA_STREAM, imgUrl)
                // Lets the receiving app read the content URI, and the clipData set above carries
                // that grant through the chooser.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                type = "image/jpeg"
            }

            context.startActivity(
                Intent.createChooser(
                    intent,
                    null
                )
            )
        }
    }
}
