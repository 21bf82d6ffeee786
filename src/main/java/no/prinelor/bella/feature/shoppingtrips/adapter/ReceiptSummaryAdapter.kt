/*
 * A RecyclerView adapter that shows a mixed list of shopping-trip rows: a bubbles summary, month
 * headings, receipts, a current-month placeholder and a review prompt. getItemViewType turns each
 * wrapper's type into a view-type number. onCreateViewHolder inflates the matching holder for that
 * number, and onBindViewHolder picks a bind method by holder class. The caller fills the list, the
 * two totals and monthName, then notifies the adapter; nothing here changes them. Receipt rows
 * also read the entry before them. A HeaderViewHolder is created for view type 0 but matches no
 * bind branch, so it is never filled.
 */
package no.prinelor.bella.feature.shoppingtrips.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import no.rema.bella.R
import no.prinelor.bella.data.Default
import no.prinelor.bella.databinding.ItemBubblesBinding
import no.prinelor.bella.databinding.ItemHeaderOverviewBinding
import no.prinelor.bella.databinding.ItemPlaceholderOverviewBinding
import no.prinelor.bella.databinding.ItemReceiptMonthOverviewBinding
import no.prinelor.bella.databinding.ItemReceiptOverviewBinding
import no.prinelor.bella.databinding.ItemReviewLastShoppingTripBinding
import no.prinelor.bella.feature.shoppingtrips.adapter.viewholder.BubblesViewHolder
import no.prinelor.bella.feature.shoppingtrips.adapter.viewholder.HeaderViewHolder
import no.prinelor.bella.feature.shoppingtrips.adapter.viewholder.MonthViewHolder
import no.prinelor.bella.feature.shoppingtrips.adapter.viewholder.PlaceholderViewHolder
import no.prinelor.bella.feature.shoppingtrips.adapter.viewholder.ReceiptViewHolder
import no.prinelor.bella.feature.shoppingtrips.adapter.viewholder.ReviewViewHolder
import no.prinelor.bella.feature.shoppingtrips.listener.OnOverviewReceiptClickListener
import no.prinelor.bella.feature.shoppingtrips.listener.ReviewListener
import no.prinelor.bella.feature.shoppingtrips.wrapper.ReceiptOverviewWrapper
import no.prinelor.bella.tools.FormatUtil.firstLetterToUpperCase
import no.prinelor.bella.tools.FormatUtil.formatDoublePrice
import no.prinelor.bella.tools.FormatUtil.getDateInFormat
import org.threeten.bp.Year

class ReceiptSummaryAdapter(
  val listener: OnOverviewReceiptClickListener,
  val reviewListener: ReviewListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Rows in display order; adapter positions index straight into this list, so any change must be
   * followed by a notify call.
   */
  val list = ArrayList<ReceiptOverviewWrapper>()
  /**
   * Read only when the bubbles row binds, so changing it needs that row to be rebound before the
   * change shows.
   */
  var purchaseTotal = 0.0
  var bonusTotal = 0.0
  /**
   * Picks the bubbles sub-text: "Totalt" selects a string resource, any other non-empty value
   * becomes "i " plus the lowercased name, and empty is passed through as is.
   */
  var monthName: String = ""

  override fun getItemCount(): Int = list.size

  // Maps the wrapper type (by declaration order) to the view type used in onCreateViewHolder
  override fun getItemViewType(position: Int): Int {
    // For example, ordinal 2 gives 0 (header) and ordinal 3 gives 1, which onCreateViewHolder has
    // no case for, so it builds a MonthViewHolder. Ordinal 4 and anything above 5 fall to 2
    // (receipt).
    return when (list[position].type.ordinal) {
      0 -> 3
      1 -> 4
      2 -> 0
      3 -> 1
      5 -> 5
      else -> 2
    }
  }

  /**
   * Holder types not listed here, such as HeaderViewHolder, are left as inflated.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is BubblesViewHolder) {
      bindBubblesViewHolder(holder)
    } else if (holder is MonthViewHolder) {
      bindMonthViewHolder(holder, position)
    } else if (holder is ReceiptViewHolder) {
      bindReceiptViewHolder(holder, position)
    } else if (holder is PlaceholderViewHolder) {
      bindPlaceholderViewHolder(holder)
    } else if (holder is ReviewViewHolder) {
      bindReviewViewHolder(holder)
    }
  }

  private fun bindBubblesViewHolder(holder: BubblesViewHolder) {
    // Copied into locals so the callback posted below uses the values present at bind time, even
    // if the fields change before it runs.
    val purchaseTotal = this.purchaseTotal
    val bonusTotal = this.bonusTotal
    val bubbleViewHelper = holder.bubbleViewHelper
    val context = bubbleViewHelper.context
    // Drawables and colours are set again on every bind because holders are recycled.
    bubbleViewHelper.blueCircleBackground = ContextCompat.getDrawable(context, R.drawable.circle_spent)
    bubbleViewHelper.greenCircleBackground = ContextCompat.getDrawable(context, R.drawable.circle_green)
    bubbleViewHelper.colorGreen = ContextCompat.getColor(context, R.color.colorDarkGreen)
    bubbleViewHelper.colorBlue = ContextCompat.getColor(context, R.color.colorDarkishBlue)

    // Bubble sizes are relative to the screen width
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val metrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(metrics)
    val screenWidth = metrics.widthPixels.toDouble()
    // For example, a screen 1080 px wide gives a 550 px spent bubble (0.51 × 1080 = 550.8,
    // truncated) and a 453 px discount bubble (0.42 × 1080 = 453.6).
    val spentSize = (0.51 * screenWidth).toInt()
    bubbleViewHelper.spentBubbleBinding.bubbleSpentImage.layoutParams =
      RelativeLayout.LayoutParams(spentSize, spentSize)
    val discountSize = (screenWidth * 0.42).toInt()
    bubbleViewHelper.discountBubbleBinding.bubbleDiscountImage.layoutParams =
      RelativeLayout.LayoutParams(discountSize, discountSize)

    holder.purchaseTotal = purchaseTotal
    holder.totalDiscount = bonusTotal
    val binding = holder.binding
    val month = if (monthName == "Totalt") {
      binding.root.context.getString(R.string.bubbles_sub_text_append_total)
    } else if (monthName.isNotEmpty()) {
      "i " + monthName.lowercase(Locale.ROOT)
    } else {
      monthName
    }
    // The update is queued on the view's main-thread message queue, so it runs after this bind
    // returns and not during it.
    binding.spentBubbleView.spentBubbleView.post {
      holder.updateBubbles(purchaseTotal, bonusTotal)
    }
    binding.subHeaderTextView.text = binding.root.context.getString(R.string.bubbles_sub_text, month)
  }

  private fun bindMonthViewHolder(holder: MonthViewHolder, position: Int) {
    list[position].month?.let {
      // The string needs a second space-separated piece that parses as a year. For example, with
      // the current year 2024, "mars 2022" shows "Mars 2022", while "mars 2024" shows only "Mars".
      val receiptPieces = it.split(" ").toTypedArray()
      if (receiptPieces[1].toInt() < Year.now().value) {
        holder.binding.textMonthName.text = String.format(
          "%s%s",
          it.substring(0, 1).uppercase(Default.APP_LOCALE),
          it.substring(1),
        )
      } else {
        val month = receiptPieces[0]
        holder.binding.textMonthName.text = String.format(
          "%s%s",
          month.substring(0, 1).uppercase(Default.APP_LOCALE),
          month.substring(1),
        )
      }
    }
  }

  private fun bindReceiptViewHolder(holder: ReceiptViewHolder, position: Int) {
    // Only the last row gets extra bottom padding, so it is not flush with the list's end.
    val lastItem = position == list.size - 1
    list[position].receipt?.let { receipt ->
      val previousReceipt = list[position - 1].receipt
      // Unverified receipts always show the fixed store name, even when they carry a name of their
      // own.
      holder.binding.textStoreName.text = if (receipt.storeName.isNullOrEmpty() || !receipt.verified) {
        holder.itemView.context.getString(R.string.rema_1000)
      } else {
        receipt.storeName
      }
      val purchaseDate = receipt.purchaseDate
      holder.binding.textReceiptTime.apply {
        if (receipt.verified && purchaseDate != null) {
          visibility = View.VISIBLE
          // A zero timestamp leaves the weekday empty, so the text starts with a space.
          val weekday = if (purchaseDate != 0L) {
            firstLetterToUpperCase(SimpleDateFormat("EEEE", Default.APP_LOCALE).format(purchaseDate))
          } else {
            ""
          }
          // For example, this gives "<Weekday> 05. mar <hours string> 14:30", using the app locale
          // for the weekday and the util's formats for the rest.
          text = String.format(
            "%s %s %s %s",
            weekday,
            getDateInFormat("dd. MMM", purchaseDate),
            holder.itemView.context.getString(R.string.hours),
            getDateInFormat("HH:mm", purchaseDate),
          )
        } else {
          // INVISIBLE rather than GONE keeps the row height the same for unverified receipts.
          visibility = View.INVISIBLE
        }
      }
      holder.binding.textAmount.text = formatDoublePrice(receipt.amount)
      // Screen readers get the amount with a spoken currency word instead of only the bare number
      // shown.
      holder.binding.textAmount.contentDescription = String.format(
        "%s %s %s",
        holder.itemView.context.getString(R.string.total_amount),
        formatDoublePrice(receipt.amount),
        holder.itemView.context.getString(R.string.currency_no_abbr),
      )
      holder.binding.textSaved.text = String.format(
        "%s %s",
        holder.itemView.context.getString(R.string.saved),
        formatDoublePrice(receipt.discount),
      )

      holder.binding.textSaved.contentDescription = String.format(
        "%s %s %s",
        holder.itemView.context.getString(R.string.saved),
        formatDoublePrice(receipt.discount),
        holder.itemView.context.getString(R.string.currency_no_abbr),
      )

      if (previousReceipt == null) {
        holder.binding.viewReceiptBarTop.visibility = View.GONE
      } else {
        holder.binding.viewReceiptBarTop.visibility = View.VISIBLE
      }

      // Only bottom padding changes, and it is reset to 0 for rows that are not last, because
      // recycled views keep the old value.
      holder.binding.root.setPadding(
        0,
        0,
        0,
        when (lastItem) {
          true -> holder.binding.root.resources.getDimensionPixelSize(R.dimen.receipt_last_list_item)
          false -> 0
        },
      )
      // The chevron and click handling are shown only for verified receipts, and the receipt is
      // passed to the listener.
      if (receipt.verified) {
        holder.binding.itemReceiptOverviewChevron.visibility = View.VISIBLE
        holder.binding.root.isClickable = true
        holder.binding.root.setOnClickListener {
          listener.onReceiptClicked(receipt)
        }
      } else {
        holder.binding.itemReceiptOverviewChevron.visibility = View.INVISIBLE
        holder.binding.root.isClickable = false
      }
    }
  }

  private fun bindPlaceholderViewHolder(holder: PlaceholderViewHolder) {
    // Shows the name of the current month from the device clock, whatever the wrapper holds.
    val time = Date().time
    val month = if (time != 0L) {
      SimpleDateFormat("MMMM", Default.APP_LOCALE).format(time)
    } else {
      ""
    }
    holder.binding.textMonth.text = firstLetterToUpperCase(month)
  }

  private fun bindReviewViewHolder(holder: ReviewViewHolder) {
    val binding = holder.binding
    binding.buttonMaze.apply {
      // Resets the button to its unclicked look on each bind, since a recycled holder may still
      // show the clicked state.
      ReviewViewHolder.changeMazeButtonUi(binding, clicked = false)
      // throttleFirst passes the first click in each 1000 ms window and drops the rest. For
      // example, taps at 0, 300 and 1200 ms reach the holder at 0 and 1200.
      clicks()
        .throttleFirst(1000, TimeUnit.MILLISECONDS, Schedulers.computation())
        .subscribe {
          holder.onMazeButtonClicked(binding)
        }
    }
  }

  /**
   * The numbers here must match those returned by getItemViewType. Any unlisted number, including
   * 1, falls to the month holder.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return when (viewType) {
      0 -> HeaderViewHolder(
        ItemHeaderOverviewBinding.inflate(inflater, parent, false),
      )

      2 -> ReceiptViewHolder(
        ItemReceiptOverviewBinding.inflate(inflater, parent, false),
      )

      3 -> PlaceholderViewHolder(
        ItemPlaceholderOverviewBinding.inflate(inflater, parent, false),
      )

      // The bubbles holder gets two inflated bindings, and the bind method reads both its binding
      // and its bubbleViewHelper.
      4 -> BubblesViewHolder(
        ItemReceiptOverviewBinding.inflate(inflater, parent, false),
        ItemBubblesBinding.inflate(inflater, parent, false),
      )

      // Only the review holder gets the review listener; receipt clicks go through the adapter's
      // own listener instead.
      5 -> ReviewViewHolder(
        ItemReviewLastShoppingTripBinding.inflate(inflater, parent, false),
        reviewListener = reviewListener,
      )

      else -> MonthViewHolder(
        ItemReceiptMonthOverviewBinding.inflate(inflater, parent, false),
      )
    }
  }

  companion object
}
