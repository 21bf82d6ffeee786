package no.prinelor.bella.feature.store

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import no.prinelor.bella.feature.store.screens.picker.StorePickerViewModel
import no.prinelor.bella.tools.delegates.NullableActivityIntentArgDelegate
import no.prinelor.bella.ui.compose.bridging.setThemedContent

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import no.prinelor.bella.ui.view.dialog.observeBlocking

class StoreEntryPointActivity : AppCompatActivity() {
	/**
	 * Null when the launching intent carries no "FAV_STORE_ID_KEY" extra.
	 */
	private val initialStoreId by NullableActivityIntentArgDelegate<String>("FAV_STORE_ID_KEY", null)
	/**
	 * The same id is handed to the view model as its Koin parameter.
	 */
	private val viewModel: StorePickerViewModel by viewModel { parametersOf(initialStoreId) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setThemedContent {
			StoreEntryPointActivityContent(initialStoreId, viewModel)
		}
		observeBlocking(viewModel.isBusy, supportFragmentManager)
	}

	companion object
}
