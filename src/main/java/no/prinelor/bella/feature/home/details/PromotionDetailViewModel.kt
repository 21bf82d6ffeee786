/*
 * Holds the promotion detail screen's state and, when the holiday type is XMAS, queues
 * ShowXmasToolbarEvent for the screen.
 */
package no.prinelor.bella.feature.home.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.feature.holiday.HolidayType
import no.prinelor.bella.feature.holiday.HolidayUseCase
import no.prinelor.bella.tools.QueuedMutableLiveData

public class PromotionDetailViewModel(
  public val discountOffer: DiscountOffer,
  public val holidayUseCase: HolidayUseCase,
) : ViewModel() {
  val promotionDetailLiveEvent: QueuedMutableLiveData<PromotionDetailEvent> = QueuedMutableLiveData()

  /**
   * This is the same queue object, not a copy.
   */
  public val promotionsDetailLiveData: QueuedMutableLiveData<PromotionDetailEvent> = promotionDetailLiveEvent

  init {
    // The launch is cancelled when the ViewModel is cleared, so an unfinished holiday lookup posts
    // nothing after that.
    viewModelScope.launch {
      if (holidayUseCase.getHolidayType() == HolidayType.XMAS) {
        promotionDetailLiveEvent.setValue(ShowXmasToolbarEvent)
      }
    }
  }
}
