/*
 * Loads a recipe's details from the remote DAO for the current adult and child counts, and loads
 * them again whenever either count changes. The screen writes the counts, observes
 * recipeDetailInfo, and watches mutableLoading and errorEvent for progress and failures. The fetch
 * only starts while recipeDetailInfo has an active observer.
 */
package no.prinelor.bella.notused.recipes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import kotlinx.coroutines.CancellationException
import no.prinelor.bella.data.model.recipes.RecipeDetails
import no.prinelor.bella.data.remote.api.commerce.dao.RecipeRemoteDao
import no.prinelor.bella.service.device.NetworkService
import no.prinelor.bella.tools.Event
import se.drametor.lives.Lives

class RecipeDetailViewModel(
    private val recipeCode: String,
    private val recipeRemoteDao: RecipeRemoteDao,
    val networkService: NetworkService
) : ViewModel() {

    /**
     * With these starting values the first load asks for 2 adults and 0 children.
     */
    val mutableAdultCount = MutableLiveData(DEFAULT_ADULTS)
    val mutableChildCount = MutableLiveData(0)
    val mutableLoading = MutableLiveData(false)
    val errorEvent = MutableLiveData<Event<Throwable>>()

    /**
     * The recipe with its amounts for the chosen servings, loaded again whenever the adult or
     * child count changes.
     */
    val recipeDetailInfo: LiveData<RecipeDetails> =
        Lives.combineLatest(mutableAdultCount, mutableChildCount) { adults, children -> adults to children }
            .switchMap { (adults, children) ->
                liveData {
                    // The liveData block runs on the main dispatcher, so setting value directly is
                    // allowed here.
                    mutableLoading.value = true
                    try {
                        emit(recipeRemoteDao.getRecipeInfo(recipeCode, adults, children))
                    } catch (e: CancellationException) {
                        // The broad catch below would otherwise take it, so a cancelled load would
                        // be posted to errorEvent as a failure.
                        throw e
                    } catch (e: Exception) {
                        errorEvent.value = Event(e)
                    } finally {
                        // Runs after success, failure and cancellation alike, so the loading flag
                        // is cleared in every case.
                        mutableLoading.value = false
                    }
                }
            }

    companion object {
        const val DEFAULT_ADULTS = 2
    }
}
