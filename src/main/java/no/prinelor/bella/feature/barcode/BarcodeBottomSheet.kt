/*
 * Shows the barcode card inside a bottom sheet fragment, with payment instructions and a switch
 * that controls the "prefs_key_barcode_enabled" preference. The switch reads that preference as a
 * flow. Turning it on writes true directly. Turning it off only opens a confirmation MsgDialog.
 * The dialog's answer comes back through observeForMsgResult, registered in onViewCreated, which
 * writes false and dismisses the sheet. Because the switch always shows the stored value, it stays
 * checked until the removal is confirmed.
 */
package no.prinelor.bella.feature.barcode

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import no.prinelor.bella.tools.extensions.observeForMsgResult
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import org.koin.android.ext.android.inject
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.prinelor.bella.ui.compose.bridging.rememberViewInteropNestedScrollConnection
import no.prinelor.bella.ui.compose.component.HorizontalDivider
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText
import no.prinelor.bella.ui.compose.component.style.remaSwitchColors
import no.prinelor.bella.ui.compose.theme.LocalShapes
import no.prinelor.bella.ui.compose.theme.LocalTypography
import org.koin.compose.koinInject

class BarcodeBottomSheet : ComposeBottomSheetDialogFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The clicked button is matched by its label text, so this check and the dialog's primary
        // button must use the same string resource. Any other answer, such as cancel, leaves the
        // preference untouched.
        observeForMsgResult { _, clickedButtonName ->
            if (clickedButtonName == getString(R.string.remove)) {
                lifecycleScope.launch {
                    // The lazy Koin delegate resolves CommonPreference on first access, inside the
                    // coroutine.
                    val prefs: CommonPreference by inject()
                    // This key must match the one BarcodeInOffersScreenSwitch reads, or the switch
                    // will not follow this write.
                    prefs.setPreference("prefs_key_barcode_enabled", false)
                    dismiss()
                }
            }
        }
    }

    @Composable
    override fun setContent() {
        // Passes fragment member references, so the composable can close the sheet and open the
        // dialog without holding the fragment.
        BarcodeBottomSheet(
            dismiss = ::dismiss,
            ensureHideBarcodeFromOffers = ::ensureHideBarcodeFromOffers
        )
    }

    // Asks for confirmation before hiding the barcode; the answer arrives in observeForMsgResult.
    private fun ensureHideBarcodeFromOffers() {
        // The dialog is added to this fragment's childFragmentManager. msg goes through context?,
        // so it is null if the fragment has no context.
        MsgDialog.newInstance(
            title = getString(R.string.barcode_dialog_title),
            msg = context?.getString(R.string.barcode_dialog_text),
            primaryButton = MsgDialog.Button(getString(R.string.remove), true),
            secondaryButton = MsgDialog.Button(getString(R.string.cancel))
        ).replace(childFragmentManager)
    }

    companion object
}

/**
 * The dismiss default is a no-op, so the Close button does nothing unless a caller supplies
 * dismiss.
 */
@Composable
fun BarcodeBottomSheet(
    dismiss: () -> Unit = {},
    ensureHideBarcodeFromOffers: () -> Unit,
    barcodeUseCase: BarcodeUseCase = koinInject(),
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .nestedScroll(rememberViewInteropNestedScrollConnection()),
        shape = LocalShapes.current.bottomSheet,
    ) {
        Column {
            // weight(1f) on the scrolling column keeps the divider and switch fixed below the
            // content while the content scrolls.
            Column(modifier = Modifier
                .verticalScroll(rememberScrollState())
                .weight(1f)
            ) {
                Box(modifier = Modifier.padding(8.dp)) {
                    RemaSmallButtonText(
                        text = stringResource(R.string.close),
                        onClick = dismiss
                    )
                }
                Text(
                    modifier = Modifier
                        .padding(top = 16.dp, bottom = 12.dp)
                        .align(alignment = Alignment.CenterHorizontally),
                    text = stringResource(R.string.scan_barcode_title),
                    style = LocalTypography.current.title,
                    fontSize = 22.sp,
                )
                // 48dp leaves 24dp on each side. For example, a 360dp-wide screen gives a 312dp
                // card and a barcode height of 78dp (a quarter of the width).
                val cardWidth = LocalConfiguration.current.screenWidthDp - 48f
                BarcodeCard(
                    barcode = barcodeUseCase.barcodeFlow.collectAsState(initial = null).value,
                    barcodeWidth = cardWidth.dp,
                    barcodeHeight = (cardWidth * 0.25f).dp,
                    gtinFontSize = 20.sp,
                )
                Text(
                    modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp),
                    text = stringResource(R.string.must_scan_barcode),
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(16.dp))
                // Each string resource becomes one bulleted row, with 8dp before and after the
                // bullet character.
                listOf(R.string.unsopperted_payment_methods, R.string.split_payment, R.string.no_payment_methods).forEach {
                    Row(
                        Modifier
                            .padding(horizontal = 24.dp, vertical = 2.dp)
                    ) {
                        Spacer(Modifier.width(8.dp))
                        Text("\u2022")
                        Spacer(Modifier.width(8.dp))
                        Text(stringResource(it))
                    }
                }
                // These strings are plain paragraphs, each with 16dp above it.
                listOf(R.string.scan_your_barcode, R.string.find_barcode, R.string.dont_scan_with_confirmed_cards).forEach {
                    Text(
                        modifier = Modifier
                            .padding(start = 24.dp, top = 16.dp, end = 24.dp),
                        text = stringResource(it)
                    )
                }
                Spacer(Modifier.height(16.dp))
            }
            HorizontalDivider()
            BarcodeInOffersScreenSwitch(
                ensureHideBarcodeFromOffers = ensureHideBarcodeFromOffers
            )
        }
    }
}

@Composable
private fun BarcodeInOffersScreenSwitch(
    commonPreference: CommonPreference = koinInject(),
    ensureHideBarcodeFromOffers: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // The initial value is null, so the switch stays hidden until the preference has loaded. The
    // preference defaults to true when nothing is stored.
    val checkedState = commonPreference.getBooleanPreference("prefs_key_barcode_enabled", true).collectAsState(initial = null)

    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.profile_allow_barcode),
        )
        // The switch is only shown once the stored preference has been loaded
        checkedState.value?.let { checked ->
            Switch(
                checked = checked,
                onCheckedChange = {
                    if (it) {
                        // Enabling needs no confirmation, so the value is written straight away in
                        // the composition's coroutine scope.
                        coroutineScope.launch { commonPreference.setPreference("prefs_key_barcode_enabled", true) }
                    } else {
                        // Nothing is written here. Only a confirmed dialog turns the preference
                        // off.
                        ensureHideBarcodeFromOffers()
                    }
                },
                colors = remaSwitchColors()
            )
        }
    }
}
