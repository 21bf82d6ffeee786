package no.prinelor.bella.feature.main.welcome.oathcomplete

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import no.prinelor.bella.feature.widget.BarcodeAppWidget
import no.prinelor.bella.service.CardService
import no.prinelor.bella.service.PushService
import no.prinelor.bella.service.UserService
import no.prinelor.bella.service.firebase.FirebaseConfigService

class OAuthCompleteViewModel(
	application: Application,
	val userService: UserService,
	val cardService: CardService,
	val pushService: PushService,
	val firebaseConfigService: FirebaseConfigService,
) : AndroidViewModel(application) {

	val _dataSynced = MutableStateFlow(false)

	init {

		viewModelScope.launch {

			// Repeats until getUser returns a user, calling updateUser after each empty result;
			// the steps below only run once a user exists.
			do {
				val user = userService.getUser()

				if (user == null) {
					userService.updateUser()
					// wait briefly before checking again
					delay(1_000)
				}
				// retry until a user is available
			} while (user == null)

			// Runs the three refreshes concurrently; if any throws, the others are cancelled and
			// the widget update and flag below are skipped.
			awaitAll(
				async {
					// subscribe to push notifications
					pushService.subscribeToPush()
				},
				async {
					// refresh the user's cards
					cardService.updateCards()
				},
				async {
					// refresh the remote config
					firebaseConfigService.updateRemoteConfig()
				}
			)

			// refresh the barcode widget with the synchronised data
			BarcodeAppWidget.update(getApplication())

			//indicate that the main data synchronisation procedures have ended
			_dataSynced.value = true
		}
	}

}
