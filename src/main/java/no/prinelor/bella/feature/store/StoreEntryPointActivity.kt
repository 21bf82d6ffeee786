/*
 * Hosts a store picker and a store details screen in one Compose navigation graph under a top bar.
 * An optional store id from the intent seeds a shared StorePickerViewModel and picks the start
 * screen. The view model's effects either drive navigation after a favourite is chosen or open an
 * error dialog through the fragment manager.
 */
package no.prinelor.bella.feature.store

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import no.prinelor.bella.feature.store.screens.picker.StorePickerViewModel
import no.prinelor.bella.tools.delegates.NullableActivityIntentArgDelegate
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import no.prinelor.bella.ui.view.dialog.observeBlocking
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.navigation.navOptions
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import no.rema.bella.R
import no.prinelor.bella.feature.store.screens.picker.StorePickerScreen
import no.prinelor.bella.feature.store.screens.picker.StorePickerViewEffect
import no.prinelor.bella.service.StoreService
import no.prinelor.bella.tools.extensions.getActivity
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.tools.extensions.slidingComposable
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.ui.compose.component.RemaTopAppBar
import no.prinelor.bella.ui.compose.tools.LaunchedViewEventEffect
import org.koin.compose.koinInject

class StoreEntryPointActivity : AppCompatActivity() {
	/**
	 * Optional store id from the launching intent under FAV_STORE_ID_KEY, or null when it is
	 * absent.
	 */
	private val initialStoreId by NullableActivityIntentArgDelegate<String>("FAV_STORE_ID_KEY", null)
	/**
	 * Koin passes the id into the view model's constructor, and the same instance is handed to the
	 * Compose content, so the picker and the effect handling share state.
	 */
	private val viewModel: StorePickerViewModel by viewModel { parametersOf(initialStoreId) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setThemedContent {
			StoreEntryPointActivityContent(initialStoreId, viewModel)
		}
		// This runs after the content is set and passes the view model's isBusy to observeBlocking
		// together with the activity's fragment manager.
		observeBlocking(viewModel.isBusy, supportFragmentManager)
	}

	companion object
}

@Composable
fun StoreEntryPointActivityContent(initialStoreId: String?, viewModel: StorePickerViewModel) {
    val context = LocalContext.current
    val activity: FragmentActivity? = context.getActivity()
    val supportFragmentManager: FragmentManager? = activity?.supportFragmentManager
    val navController = rememberNavController()

    LaunchedViewEventEffect(
        viewModel.viewEffect
    ) { event ->
        when (event) {
            is StorePickerViewEffect.Error -> {
                // Without a fragment manager the error effect is dropped and no dialog is shown.
                val fragmentManager = supportFragmentManager ?: return@LaunchedViewEventEffect
                MsgDialog
                    .newErrorInstance()
                    .replace(fragmentManager)
            }
            is StorePickerViewEffect.StoreSetAsFavourite -> {
                // This clears the whole back stack and restarts on the picker, then pushes the
                // chosen store's details. The stack becomes picker then details/42, so pressing
                // back from details lands on the picker.
                navController.navigate(
                    "picker",
                    navOptions { popUpTo(0) { inclusive = true } }
                )
                navController.navigate(route = "details/${event.store.id}")
            }
        }
    }

    Scaffold(
        topBar = {
            StoreEntryTopAppBar(navController)
        },
    ) {
        val screenModifier = Modifier
            .padding(it)
            .fillMaxSize()

        NavHost(
            navController = navController,
            startDestination = if (initialStoreId.isNullOrEmpty()) "picker" else "details/{id}",
            modifier = screenModifier,
        ) {
            // Details screen
            slidingComposable(
                route = "details/{id}",
                arguments = listOf(
                    navArgument(name = "id") {
                        type = NavType.StringType
                        // This fills the id when details is the start destination, since that
                        // route is entered without a concrete id; an explicit details/42
                        // navigation overrides it.
                        defaultValue = initialStoreId.orEmpty()
                    },
                ),
            ) {
                StoreEntryPointDetails(it)
            }
            // Picker screen
            slidingComposable(
                route = "picker",
            ) {
                StorePickerScreen(viewModel)
            }
        }
    }
}

@Composable
private fun StoreEntryTopAppBar(
    navController: NavHostController,
    storeService: StoreService = koinInject(),
) {
    // The chip is shown only when a favourite store is set and the details screen is open
    val showChangeStoreChipState = remember {
        // The remember call builds the combined flow once rather than on each recomposition.
        // Collection starts at false, which hides the chip until both flows emit.
        combine(
            storeService.favStoreIdFlow.map { it != null },
            navController.currentBackStackEntryFlow.map { it.destination.route.orEmpty().contains("details") }
        ) { isStoreSet, isStoreDetailsScreen -> isStoreSet && isStoreDetailsScreen }
    }.collectAsState(initial = false)

    RemaTopAppBar(
        stringResource(R.string.store_your_store_title),
        onClickBack = {
            if (navController.popBackStack().not()) {
                // When nothing can be popped, the back button finishes the hosting activity
                // instead.
                navController.context.getActivity()?.finish()
            }
        },
        actions = {
            AnimatedVisibility(
                visible = showChangeStoreChipState.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                ChangeStoreChip(Modifier.padding(end = 12.dp)) {
                    // This returns to an existing picker entry if one is on the stack. When the
                    // flow started on details there is none, so the picker is pushed on top.
                    if (navController.popBackStack(route = "picker", inclusive = false).not()) {
                        navController.navigate("picker")
                    }
                }
            }
        }
    )
}
