package no.prinelor.bella.ui.compose.bridging.modal

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import java.io.Serializable
import no.rema.bella.R
import no.prinelor.bella.tools.delegates.FragmentNullableArgumentDelegate
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment

/**
 * A message sheet with an optional image and one or two buttons. A tap sets the fragment result
 * (TITLE, BUTTON: the tapped button's text) under this class's name and closes the sheet;
 * observeForMsgResult receives it.
 */
class MsgBottomSheet : ComposeBottomSheetDialogFragment() {

    /**
     * Serializable so a button can be stored in the arguments.
     */
    data class Button(val text: String, val type: Type = Type.PRIMARY) : Serializable {
        enum class Type { PRIMARY, OUTLINED, OUTLINED_DESTRUCTIVE, TEXT }
    }

    data class Image(@DrawableRes val drawableRes: Int, val contentDescription: String? = null) : Serializable

    var title: String? by FragmentNullableArgumentDelegate()

    var text: String? by FragmentNullableArgumentDelegate()

    var topButton: Button? by FragmentNullableArgumentDelegate()

    var bottomButton: Button? by FragmentNullableArgumentDelegate()

    var image: Image? by FragmentNullableArgumentDelegate()

    companion object {
        fun newInstance(
            title: String?,
            text: String?,
            topButton: Button? = null,
            bottomButton: Button? = null,
            image: Image? = null,
        ) = MsgBottomSheet().apply {
            this.title = title
            this.text = text
            this.topButton = topButton
            this.bottomButton = bottomButton
            this.image = image
        }
    }

    /**
     * Without a top button the sheet offers a single OK.
     */
    @Composable
    override fun setContent() = MsgBottomSheetContent(
        title,
        text,
        topButton ?: Button(stringResource(R.string.ok)),
        bottomButton,
        image,
        ButtonResultListener(this),
    )
}
