/*
 * Renders a screen that lists feature switches from LabViewModel, which Koin supplies, and lets
 * the user flip the ones that remote config does not force. The view model owns the list as a
 * flow. The UI collects it, and each collected list causes a recomposition that redraws the rows.
 * Each row shows the feature's visible name, an optional second line with its remote config key,
 * and a Switch bound to the model's isEnabled flag. A tap on the row or on the switch follows one
 * rule: a forced feature only shows a toast, and any other feature is handed to toggleFeature.
 */
package no.prinelor.bella.feature.profile.lab

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.prinelor.bella.service.Feature
import no.prinelor.bella.tools.extensions.toast
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.component.style.remaSwitchColors
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import org.koin.androidx.viewmodel.ext.android.viewModel

class LabActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setThemedContent {
            // The delegate asks the activity's ViewModel store, so every recomposition of this
            // lambda gets the same instance, and that instance survives configuration changes.
            val viewModel: LabViewModel by viewModel()
            val context = LocalContext.current

            Scaffold(
                topBar = {
                    TopAppBar(title = { Text("Lab") })
                }
            ) { padding ->
                val models by viewModel.items.collectAsState(emptyList())
                // Until the items flow emits, models is the empty initial list, so the first frame
                // has no rows.
                LazyColumn(
                    modifier = Modifier
                        .padding(padding)
                        .padding(vertical = 24.dp),
                    state = rememberLazyListState()
                ) {
                    // Each model carries a feature and two flags, isEnabled and isForcedByRemote,
                    // and every row's click handlers read them from this model.
                    items(models) { model ->
                        val feature = model.feature
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(LocalColors.current.material.surface, RectangleShape)
                                .clickable {
                                    // The same branch appears again in the Switch callback below,
                                    // so a change to the forced-feature rule must be made in both
                                    // places.
                                    if (model.isForcedByRemote) {
                                        context.toast("${feature.visibleName} feature is forced by firebase remote config")
                                    } else {
                                        // The row does not change its own state here. The new
                                        // state only appears once the view model emits an updated
                                        // list and recomposition redraws the row.
                                        viewModel.toggleFeature(feature)
                                    }
                                }
                                .padding(horizontal = 24.dp)
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                modifier = Modifier
                                    .padding(vertical = 6.dp)
                            ) {
                                Column(
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.Start,
                                    modifier = Modifier.weight(1f)
                                ) {
                                    Text(
                                        text = feature.visibleName,
                                        fontWeight = FontWeight.Bold,
                                        style = LocalTypography.current.bodyShortText.copy(fontSize = 16.sp),
                                        modifier = Modifier.fillMaxWidth()
                                    )
                                    // The key line and the 4 dp spacer above it appear only for
                                    // features whose remoteConfigKey is non-null.
                                    feature.remoteConfigKey?.let { remoteKey ->
                                        VerticalSpacer(height = 4.dp)
                                        Text(
                                            text = "firebase key: $remoteKey",
                                            fontSize = 13.sp,
                                            style = LocalTypography.current.bodyShortText,
                                            modifier = Modifier.fillMaxWidth()
                                        )
                                    }
                                }

                                // The Boolean that onCheckedChange receives is ignored, and only
                                // the feature is passed on. The displayed state therefore always
                                // comes from model.isEnabled.
                                Switch(
                                    checked = model.isEnabled,
                                    onCheckedChange = {
                                        if (model.isForcedByRemote) {
                                            // The switch is disabled when the feature is forced,
                                            // but this branch still repeats the row's toast so
                                            // that both paths behave the same.
                                            context.toast("${feature.visibleName} feature is forced by firebase remote config")
                                        } else {
                                            viewModel.toggleFeature(feature)
                                        }
                                    },
                                    enabled = !model.isForcedByRemote,
                                    colors = remaSwitchColors()
                                )
                            }

                            // No divider after the last feature
                            if (feature.ordinal != Feature.entries.size - 1)
                                // The check compares the feature's enum ordinal with the last
                                // Feature entry, not with the index of the last row. It hides the
                                // divider only when the list ends with that last entry. For
                                // example, with three Feature entries, the feature with ordinal 2
                                // gets no divider, wherever it sits in the list.
                                Divider(color = LocalColors.current.border.dividerDefault, thickness = Dp.Hairline)
                        }
                    }
                }
            }
        }
    }

    companion object
}
