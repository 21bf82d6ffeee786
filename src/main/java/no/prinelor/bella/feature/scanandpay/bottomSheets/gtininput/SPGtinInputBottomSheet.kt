/*
 * A bottom sheet lets the user type or dictate a barcode number and submit it to
 * SPGtinInputViewModel. The composables read the view model's state flows (input, error,
 * isSpeaking, isBusy) and send each user action back as an SPGtinInputEvent through onViewEvent,
 * so the view model alone decides what the field shows. When the view model emits a successfully
 * added GTIN, the fragment sets an OK result code. For PLU piece or weight articles it then opens
 * a follow-up sheet or dialog, and it dismisses itself. Leaving the input composable stops any
 * running speech recognition.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.gtininput

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import no.rema.bella.R as RBella
import no.prinelor.bella.feature.scanandpay.bottomSheets.plu.PluPiecesPickerBottomSheet
import no.prinelor.bella.feature.scanandpay.dialogs.SPPluWeightInfoDialog
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.feature.scanandpay.usecase.SPGtin
import no.prinelor.bella.tools.extensions.disableScroll
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.setFragmentResultCode
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import android.Manifest
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.draw.clip
import kotlinx.coroutines.delay
import no.rema.bella.R
import no.prinelor.bella.feature.permission.isPermissionGranted
import no.prinelor.bella.feature.permission.requestPermission
import no.prinelor.bella.tools.extensions.getActivity
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.theme.RemaLightPalette
import no.prinelor.bella.ui.compose.tools.map

/**
 * Hosts the Compose content in a bottom-sheet dialog and reacts to the view model's success
 * effect; the same view model instance is handed to every composable below through their model
 * parameter.
 */
class SPGtinInputBottomSheet : ComposeBottomSheetDialogFragment() {

    override fun getTheme(): Int = RBella.style.CustomResizableBottomSheetDialogTheme

    /**
     * Obtained through Koin's fragment-scoped viewModel delegate, so the input, error and speech
     * state survive configuration changes of this fragment.
     */
    private val viewModel by viewModel<SPGtinInputViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        disableScroll()
        observeEvent(viewModel.successfullyAddedGtinViewEffect) {
            // The result code is set before any branch, so the caller sees RESULT_OK even when the
            // piece branch below returns early and the sheet stays open.
            setFragmentResultCode(Activity.RESULT_OK)
            when (it) {
                is SPGtin.PluPiece -> {
                    val article = it.article
                    // An anonymous KoinComponent lets the lambda inject the shopping trip use case
                    // on demand; if getItem finds no trip item for the scanned value, the lambda
                    // returns before dismiss() and nothing further opens.
                    val item = object : KoinComponent {
                        val shoppingListUseCase: SPShoppingTripUseCase by inject()
                    }.shoppingListUseCase.getItem(it.value) ?: return@observeEvent
                    // Shown on the activity's fragment manager rather than this sheet's child
                    // manager, so the picker is not removed when this sheet dismisses a few lines
                    // later.
                    PluPiecesPickerBottomSheet.newInstance(
                        article = article,
                        item = item
                    ).show(requireActivity().supportFragmentManager)
                }

                is SPGtin.PluWeight -> {
                    val article = it.article
                    // Weight-priced PLU articles get an info dialog built from the article and its
                    // PLU instead of a picker.
                    SPPluWeightInfoDialog.newInstance(
                        article = article,
                        plu = it.plu
                    ).show(requireActivity().supportFragmentManager)
                }

                else -> Unit
            }
            // Reached for every GTIN type except a piece article with no matching trip item; plain
            // GTINs simply close the sheet.
            dismiss()
        }
    }

    @Composable
    override fun setContent() {
        // Passing the fragment's dismiss as a function reference lets the close icon end the sheet
        // without the composable knowing about the fragment.
        SPGtinInputContent(
            model = viewModel,
            dismiss = ::dismiss
        )
    }


    companion object {}
}

/**
 * Renders the barcode label row and the input row; the input row's background animates to reflect
 * error, empty and filled states.
 */
@Composable
fun BarcodeInput(
    model: SPGtinInputViewModel,
) {
    val textFieldErrorBackground = LocalColors.current.errorLight
    val isSpeaking by model.isSpeaking.collectAsState()
    val currentInput by model.input.collectAsState()
    // Error state is true only for a non-null, non-blank error message.
    val isError by model.error.collectAsState().map { !it.isNullOrBlank() }

    // Keyed on Unit, so it is set up once; when this input leaves composition, for example when
    // the sheet closes, speech recognition is stopped rather than left listening.
    DisposableEffect(Unit) {
        onDispose {
            model.onViewEvent(SPGtinInputEvent.StopSpeechRecognition)
        }
    }

    // Error takes priority over content: with an error the field turns to the error color;
    // otherwise an empty input uses the light grey and any typed text uses the fixed color
    // literal. For example, input "123" with error "  " counts as no error and gets the literal
    // color.
    val animatedBackgroundColor by remember {
        derivedStateOf {
            if (isError) {
                textFieldErrorBackground
            } else if (currentInput.isEmpty()) RemaLightPalette.greyLightest else Color(0xFFEBF3F9)
        }
    }
    // Animates between the derived colors instead of switching abruptly when state changes.
    val backgroundColor by animateColorAsState(
        animatedBackgroundColor,
        label = "backgroundColorAnimation",
    )

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.heightIn(min = 40.dp),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                stringResource(R.string.sp_shopping_barcode),
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .weight(1f),
                style = LocalTypography.current.bodyShortText,
            )
            // The stop button beside the label is visible only while dictation is running.
            AnimatedVisibility(
                isSpeaking,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                StartStopListeningButton()
            }
        }
        Row(
            modifier = Modifier
                .background(
                    backgroundColor,
                    RoundedCornerShape(16.dp),
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Box(
                modifier = Modifier
                    .weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                BarcodeTextInput(model)
            }

            // The microphone icon is added only when the view model reports speech recognition as
            // available.
            if (model.isSpeechRecognitionAvailable) {
                Spacer(Modifier.width(8.dp))
                BarcodeVoiceInput(model)
            }
        }
    }
}

/**
 * A microphone icon whose drawable follows isSpeaking; tapping it toggles dictation once the audio
 * permission is held.
 */
@Composable
fun BarcodeVoiceInput(
    model: SPGtinInputViewModel,
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val isSpeaking by model.isSpeaking.collectAsState()
    Image(
        painter = painterResource(
            if (isSpeaking) R.drawable.dictation_on else R.drawable.dictation_off,
        ),
        contentDescription = null,
        modifier = Modifier
            .size(48.dp)
            .clip(CircleShape)
            .clickable {
                // Without RECORD_AUDIO the tap only requests the permission, and dictation does
                // not start until the user taps again.
                if (context.isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
                    // Force-clears focus from the text field before dictation starts or stops.
                    focusManager.clearFocus(true)
                    model.onViewEvent(
                        if (!isSpeaking) {
                            SPGtinInputEvent.StartSpeechRecognition
                        } else {
                            SPGtinInputEvent.StopSpeechRecognition
                        },
                    )
                } else {
                    // If no activity can be resolved from the context, the tap does nothing.
                    context.getActivity()
                        ?.requestPermission(Manifest.permission.RECORD_AUDIO)
                }
            }
            .padding(8.dp),
    )
}

@Composable
fun BarcodeTextInput(
    model: SPGtinInputViewModel,
) {
    var modifier: Modifier = Modifier
    val focusRequester = remember { FocusRequester() }
    val softwareKeyboardController = LocalSoftwareKeyboardController.current

    // Runs once on entry; the short delay lets the field attach its focus requester before focus
    // is requested and the software keyboard, when a controller exists, is shown.
    LaunchedEffect(Unit) {
        delay(100)
        focusRequester.requestFocus()
        softwareKeyboardController?.show()
    }
    modifier = modifier
        .focusRequester(focusRequester)

    // The field displays only the view model's input flow, and each edit is forwarded as
    // TextInputChanged, so text changes on screen only when the view model updates input; the
    // keyboard's Done action submits like the button.
    TextField(
        value = model.input.collectAsState().value,
        onValueChange = { input ->
            model.onViewEvent(SPGtinInputEvent.TextInputChanged(input))
        },
        modifier = modifier,
        placeholder = {
            Text(
                stringResource(R.string.sp_gtin_input_hint),
            )
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        keyboardActions = KeyboardActions(onDone = { model.onViewEvent(SPGtinInputEvent.Submit) }),
        singleLine = true,
        shape = RoundedCornerShape(16.dp),
        colors = TextFieldDefaults.outlinedTextFieldColors(
            backgroundColor = Color.Transparent,
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent,
            disabledBorderColor = Color.Transparent,
            placeholderColor = Color(0x66002855),
        ),
    )
}

/**
 * Lays out the sheet top to bottom: centered title with close icon, instruction text, barcode
 * input, optional error row and submit button.
 */
@Composable
fun SPGtinInputContent(
    model: SPGtinInputViewModel,
    dismiss: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, end = 24.dp, top = 24.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Text(
                text = stringResource(R.string.sp_gtin_input_title),
                style = LocalTypography.current.titlePrimary.copy(
                    fontSize = 16.sp,
                ),
            )

            Image(
                painter = painterResource(id = R.drawable.ic_close_circle),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clickable {
                        dismiss()
                    },
                contentDescription = stringResource(R.string.close),
            )
        }

        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.sp_gtin_input_text),
            style = LocalTypography.current.bodyLongText.copy(
                fontWeight = FontWeight.Bold,
            ),
        )

        BarcodeInput(model)
        // The error row appears for any non-null error, separately from the field's background
        // color, which requires a non-blank message.
        val error = model.error.collectAsState().value
        if (error != null) {
            Row(
                modifier = Modifier.padding(top = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Image(painter = painterResource(id = R.drawable.ic_error), contentDescription = null)
                Text(
                    error,
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 2.dp),
                    color = LocalColors.current.danger,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Start,
                )
            }
        }

        Spacer(modifier = Modifier.height(24.dp))
        // The button sends the same Submit event as the keyboard's Done action, and it receives
        // the view model's isBusy value as its third argument.
        RemaButton(
            stringResource(R.string.sp_gtin_input_button),
            { model.onViewEvent(SPGtinInputEvent.Submit) },
            model.isBusy.collectAsState().value,
        )
    }
}
