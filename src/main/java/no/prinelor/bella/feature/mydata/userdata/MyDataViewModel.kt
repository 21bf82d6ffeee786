/*
 * Builds the content of a personal-data screen: a list of labelled rows drawn from the user
 * profile and the receipt overview, plus one-shot flows that report the status of two kinds of
 * access request. The row list is a StateFlow rebuilt each time the receipt overview emits a
 * changed value. It starts lazily in viewModelScope with an empty list. Failures in the row
 * pipeline and in the access-request flows are reported through the shared error state exposed as
 * errorEvent, not thrown to collectors.
 */
package no.prinelor.bella.feature.mydata.userdata

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.net.HttpURLConnection
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted.Companion.Lazily
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import no.rema.bella.R
import no.prinelor.bella.data.model.TypeOfError
import no.prinelor.bella.data.model.TypeOfError.GENERIC
import no.prinelor.bella.data.model.TypeOfError.SARDAR_EXCEEDED
import no.prinelor.bella.data.remote.IllegalResponseException
import no.prinelor.bella.feature.mydata.AccessRequestType
import no.prinelor.bella.feature.mydata.MyDataService
import no.prinelor.bella.feature.mydata.UserData
import no.prinelor.bella.feature.mydata.userdata.AccessRequestState.COMPLETED
import no.prinelor.bella.feature.mydata.userdata.AccessRequestState.ERROR
import no.prinelor.bella.feature.mydata.userdata.AccessRequestState.NORMAL
import no.prinelor.bella.feature.mydata.userdata.AccessRequestState.ONGOING
import no.prinelor.bella.service.ShoppingTripsService
import no.prinelor.bella.service.UserService
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.tools.Event
import no.prinelor.bella.tools.FormatUtil
import no.prinelor.bella.tools.Utils
import no.prinelor.bella.tools.emptyEvent
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

class MyDataViewModel(
    private val firebaseConfigService: FirebaseConfigService,
    private val userService: UserService,
    shoppingTripsService: ShoppingTripsService,
    private val myDataService: MyDataService
) : ViewModel() {

    /**
     * Starts as emptyEvent. Both the row pipeline's catch and the exception mapper write to it, so
     * whichever runs last sets the value collectors see.
     */
    private val _errorEvent = MutableStateFlow<Event<TypeOfError>>(emptyEvent())

    /**
     * distinctUntilChanged skips identical consecutive overviews, so the user lookup and the row
     * rebuild run again only on real changes. The order of the list is the row order: ID, phone,
     * distinct store count, trip count, total amount, registration date.
     */
    val state: StateFlow<List<UserData>> = shoppingTripsService.getReceiptOverviewData()
        .distinctUntilChanged()
        .map {
            val userInfo = userService.getUser()
            // A null overview still gives all six rows, with counts of 0 and a total of 0.0.
            val receiptOverview = it?.toUiModel()

            // A leading "+47" is cut before masking with the "### ## ###" pattern, so
            // "+4712345678" is passed on as "12345678". A null phone number becomes an empty
            // string.
            listOf(
                UserData(firebaseConfigService.getString("my_data_ID_title"), R.drawable.ic_mydata_id, userInfo?.userId),
                UserData(
                    firebaseConfigService.getString("my_data_phone_number_title"), R.drawable.ic_mydata_phone,
                    Utils.maskNumber(userInfo?.phoneNumber.run { if(this != null && this!!.startsWith("+47")) this?.substring(3) else this } ?: "",
                    "### ## ###")
                ),
                UserData(
                    firebaseConfigService.getString("my_data_number_of_shops_title"), R.drawable.ic_mydata_shops,
                    (receiptOverview?.receiptSummaries?.map { it.storeId }?.distinct()?.size ?: 0).toString()
                ),
                UserData(
                    firebaseConfigService.getString("my_data_number_of_trips_title"), R.drawable.ic_mydata_shoppingtrips,
                    (receiptOverview?.receiptSummaries?.size ?: 0).toString()
                ),
                UserData(
                    firebaseConfigService.getString("my_data_total_amount_title"), R.drawable.ic_mydata_totalpaid,
                    FormatUtil.formatDoublePrice(receiptOverview?.totalSaved ?: 0.0)
                ),
                UserData(
                        firebaseConfigService.getString("my_data_time_period_title"), R.drawable.ic_registration_date,
                        userInfo?.registrationDate.let {
                            if (it != null) {
                                try {
                                    // The string is parsed as an ISO date-time and printed as
                                    // day.month.year, so "2021-03-05T10:15:30" becomes
                                    // "05.03.2021". Pinning it to UTC and reading the local value
                                    // back keeps the same fields.
                                    val timeFormatter = LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME)
                                    val offsetDate = OffsetDateTime.of(timeFormatter, ZoneOffset.UTC)
                                    DateTimeFormatter.ofPattern("dd.MM.yyyy").format(offsetDate.toLocalDateTime())
                                } catch (exeption: Exception) {
                                    // A bad date only blanks this row's value; the rest of the
                                    // list is still built.
                                    Timber.e(exeption, "Could not convert string %s into date", it)
                                    null
                                }
                            } else {
                                null
                            }
                        }
                )

            )
        }
        .catch { e ->
            Timber.d(e, "Could not get shopping trip info")
            // After catch runs, the upstream flow has completed. The state keeps its last list, or
            // the initial empty list, and stops updating, while a GENERIC error event is
            // published.
            _errorEvent.value = Event(GENERIC)
        }
        .stateIn(viewModelScope, Lazily, listOf())

    /**
     * Each call returns a new cold flow. Collecting it makes one service call, lowercases the
     * reply, and emits one state wrapped in an Event.
     */
    fun getDarStateFlow(): Flow<Event<AccessRequestState>> = flow<AccessRequestState> {
        val darResponse = myDataService.getDataAccessRequestState()?.lowercase(Locale.getDefault())
        emit(mapResponseToAccessRequestState(darResponse, AccessRequestType.DAR))
    }
        .catch {
            // When the mapper returns null, which happens on HTTP 404, nothing is emitted and the
            // flow completes empty.
            val darState: AccessRequestState? = mapExceptionToAccessRequestState(it, AccessRequestType.DAR)
            darState?.let{ emit(it) }
        }
        .map { Event(it) }

    /**
     * Works like the DAR flow, but uses the subject access request call and the SAR type in logs.
     */
    fun getSarStateFlow(): Flow<Event<AccessRequestState>> = flow<AccessRequestState> {
        val darResponse = myDataService.getSubjectAccessRequestState()?.lowercase(Locale.getDefault())
        emit(mapResponseToAccessRequestState(darResponse, AccessRequestType.SAR))
    }
        .catch {
            val darState: AccessRequestState? = mapExceptionToAccessRequestState(it, AccessRequestType.SAR)
            darState?.let{ emit(darState) }
        }
        .map { Event(it) }

    val errorEvent: StateFlow<Event<TypeOfError>>
        get() = _errorEvent

    /**
     * The match is against lowercase strings, which is why both callers lowercase first:
     * "InProgress" becomes "inprogress" and maps to ONGOING. Any other non-null text, such as
     * "none", maps to NORMAL. A null reply is logged and maps to ERROR.
     */
    private fun mapResponseToAccessRequestState(response: String?, type: AccessRequestType): AccessRequestState {
        if (response == null) {
            Timber.w("Got null from [${type.name}] request")
        }
        return when (response) {
            "inprogress" -> ONGOING
            "completed" -> COMPLETED
            "failed" -> ERROR
            null -> ERROR
            else -> NORMAL
        }
    }

    // Returns null when no state should be emitted.
    private fun mapExceptionToAccessRequestState(throwable: Throwable, type: AccessRequestType): AccessRequestState? {
        // An IllegalResponseException with 403 publishes SARDAR_EXCEEDED and still returns ERROR.
        // A 404 returns null. Any other code or exception type is logged and returns ERROR.
        when (throwable) {
            is IllegalResponseException -> {
                when (throwable.code) {
                    HttpURLConnection.HTTP_FORBIDDEN -> {
                        _errorEvent.value = Event(SARDAR_EXCEEDED)
                    }
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        return null
                    }
                    else -> {
                        Timber.w(throwable, "Could not get [${type.name}], got response code [${throwable.code}]]")
                    }
                }
            }
            else -> {
                Timber.w(throwable, "Could not get DAR")
            }
        }
        return ERROR
    }

}
