/*
 * Shows the rows of one receipt in a RecyclerView: product lines with quantity, deposit and
 * discount bubbles, a total row, a saved-amount row with a count-up animation, confetti and emoji,
 * payment-type rows and a download button. Callers set productList, whose ReceiptDetailWrapper
 * entries each carry a type. getItemViewType maps that type to an int constant, onCreateViewHolder
 * turns the constant into a holder over a binding, and onBindViewHolder fills the holder from the
 * entry at the same position. The shouldAnimateReceiptEffects flag is state shared between binds:
 * the saved row reads it and then clears it, so its effects play once until the flag is set to
 * true again.
 */
package no.prinelor.bella.feature.shoppingtrips.receiptdetail

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.squareup.picasso.Picasso
import no.rema.bella.R
import no.prinelor.bella.data.Default
import no.prinelor.bella.data.model.Product
import no.prinelor.bella.databinding.ItemPaymentTypeBinding
import no.prinelor.bella.databinding.ItemReceiptAmountBinding
import no.prinelor.bella.databinding.ItemReceiptDetailBinding
import no.prinelor.bella.databinding.ItemReceiptDownloadBinding
import no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder.ReceiptDetailAmountViewHolder
import no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder.ReceiptDetailDownloadReceiptClickListener
import no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder.ReceiptDetailDownloadReceiptViewHolder
import no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder.ReceiptDetailPaymentTypeViewHolder
import no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder.ReceiptDetailProductItemViewHolder
import no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder.ReceiptDetailSavedViewHolder
import no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder.ReceiptDetailSavedViewHolderCountUpAmount
import no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder.ReceiptDetailSavedViewHolderEvaluator
import no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder.ReceiptDetailSavedViewHolderRainConfetti
import no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder.ReceiptDetailSavedViewHolderUpdateListener
import no.prinelor.bella.feature.shoppingtrips.wrapper.ReceiptDetailWrapper
import no.prinelor.bella.feature.shoppingtrips.wrapper.ReceiptDetailWrapper.ReceiptDetailViewType.DOWNLOAD
import no.prinelor.bella.feature.shoppingtrips.wrapper.ReceiptDetailWrapper.ReceiptDetailViewType.PAYMENT_TYPE
import no.prinelor.bella.feature.shoppingtrips.wrapper.ReceiptDetailWrapper.ReceiptDetailViewType.PRODUCT
import no.prinelor.bella.feature.shoppingtrips.wrapper.ReceiptDetailWrapper.ReceiptDetailViewType.SAVED
import no.prinelor.bella.feature.shoppingtrips.wrapper.ReceiptDetailWrapper.ReceiptDetailViewType.SUBTOTAL
import no.prinelor.bella.tools.FormatUtil
import no.prinelor.bella.tools.extensions.dpAsPx
import no.prinelor.bella.ui.view.component.holiday.FallAnimationView
import no.prinelor.bella.ui.view.component.holiday.FallingAnimationSettings
import no.prinelor.bella.ui.view.component.holiday.Snowflake
import java.util.Locale

/**
 * The context is used only to get the LayoutInflater for discount bubbles during binding; holders
 * are built from the parent's context instead.
 */
class ReceiptDetailAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order. getItemCount, getItemViewType and every bind index into this list, so
     * it must not change between a size report and the binds that follow. Nothing in this class
     * calls a notify method, so a newly assigned list appears only after the caller notifies the
     * adapter.
     */
    var productList: List<ReceiptDetailWrapper> = ArrayList()
    /**
     * Starts true. The first bind of a SAVED row reads it to decide on the count-up and confetti,
     * then sets it to false, so later binds of that row show the final amount at once. Setting it
     * back to true makes the next SAVED bind animate again.
     */
    var shouldAnimateReceiptEffects = true

    /**
     * An empty list, the initial value, gives zero rows, so no holder is created or bound.
     */
    override fun getItemCount(): Int {
        return productList.size
    }

    /**
     * The when covers all five wrapper types with no else branch, so each entry maps to exactly
     * one companion constant; onCreateViewHolder switches on the same constants.
     */
    override fun getItemViewType(position: Int): Int {
        return when (productList[position].type) {
            PRODUCT -> RECEIPT_PRODUCT_ITEM
            SAVED -> RECEIPT_AMOUNT_SAVED
            SUBTOTAL -> RECEIPT_AMOUNT
            PAYMENT_TYPE -> RECEIPT_PAYMENT_TYPE
            DOWNLOAD -> RECEIPT_DOWNLOAD
        }
    }

    /**
     * Picks the branch from the entry's wrapper type, not from the holder's class, and casts the
     * holder to the class onCreateViewHolder builds for that type. If an entry's type changes
     * without a notify, the cast in its branch throws a ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = productList[position].type
        // Built from the adapter's context on every bind; only the product branch uses it, to
        // inflate discount bubbles and their margin views.
        val layoutInflater = LayoutInflater.from(context)
        when (type) {
            // RecyclerView reuses holders, so this branch writes both states of each visibility,
            // typeface, color and text it touches, and empties the discount container, so no value
            // from an earlier product row stays on screen.
            PRODUCT -> {
                // A PRODUCT entry without a product returns before touching the holder, which then
                // keeps whatever its previous row wrote.
                val item = productList[position].product ?: return
                val receiptDetailProductItemViewHolder = holder as ReceiptDetailProductItemViewHolder

                val productDescription = item.unitPriceClarification

                // A non-empty unit-price clarification shows the description line and makes the
                // name bold; a null or empty one hides the line and sets the name back to normal
                // weight.
                if (!productDescription.isNullOrEmpty()) {
                    receiptDetailProductItemViewHolder.binding.itemDescription.visibility =
                        View.VISIBLE
                    receiptDetailProductItemViewHolder.binding.itemName.setTypeface(
                        receiptDetailProductItemViewHolder.binding.itemName.typeface,
                        Typeface.BOLD
                    )
                } else {
                    receiptDetailProductItemViewHolder.binding.itemDescription.visibility =
                        View.GONE
                    // Typeface.create with NORMAL derives a regular-weight face from the current
                    // one, so a name left bold by an earlier row returns to normal weight.
                    receiptDetailProductItemViewHolder.binding.itemName.typeface =
                        Typeface.create(
                            receiptDetailProductItemViewHolder.binding.itemName.typeface,
                            Typeface.NORMAL
                        )
                }

                // A zero or negative deposit hides the deposit block. A positive one, say 2.0,
                // shows the block with the value formatted by FormatUtil.formatDoublePrice.
                if (item.deposit <= 0) {
                    receiptDetailProductItemViewHolder.binding.depositContent.visibility = View.GONE
                } else {
                    receiptDetailProductItemViewHolder.binding.depositContent.visibility =
                        View.VISIBLE
                    val depositValue = FormatUtil.formatDoublePrice(item.deposit)
                    receiptDetailProductItemViewHolder.binding.depositValue.text = depositValue
                }

                receiptDetailProductItemViewHolder.binding.itemName.text = item.name
                receiptDetailProductItemViewHolder.binding.itemDescription.text =
                    item.unitPriceClarification
                // The shown price comes from coopPrice and is formatted the same way as the
                // deposit.
                receiptDetailProductItemViewHolder.binding.itemPrice.text =
                    FormatUtil.formatDoublePrice(item.coopPrice)

                // Screen readers hear the formatted price followed by the currency_no_abbr string,
                // so the number is spoken with its currency word.
                receiptDetailProductItemViewHolder.binding.itemPrice.contentDescription =
                    String.format(
                        "%s %s",
                        FormatUtil.formatDoublePrice(item.coopPrice),
                        receiptDetailProductItemViewHolder.itemView.resources.getString(
                            R.string.currency_no_abbr
                        )
                    )

                // Picks the unit word and the per-unit word from resources: KG gets the kilo
                // strings, while L and every other unit get the piece strings.
                val pieceOrKilo: String
                val pricePer: String
                when (item.productUnit) {
                    Product.Unit.KG -> {
                        pieceOrKilo =
                            receiptDetailProductItemViewHolder.itemView.resources.getString(R.string.kilo)
                        pricePer =
                            receiptDetailProductItemViewHolder.itemView.resources.getString(R.string.per_kilo)
                    }
                    Product.Unit.L -> {
                        pieceOrKilo =
                            receiptDetailProductItemViewHolder.itemView.resources.getString(R.string.pieces)
                        pricePer =
                            receiptDetailProductItemViewHolder.itemView.resources.getString(R.string.per_piece)
                    }
                    else -> {
                        pieceOrKilo =
                            receiptDetailProductItemViewHolder.itemView.resources.getString(R.string.pieces)
                        pricePer =
                            receiptDetailProductItemViewHolder.itemView.resources.getString(R.string.per_piece)
                    }
                }

                // A KG line shows its volume as the quantity and any other line its piece count;
                // both go through %s below, so they print in their toString form.
                val pieces = if (item.productUnit == Product.Unit.KG) item.volume else item.pieces
                // When unitPrice is null, the description text is left empty. An infinite unit
                // price shows only quantity and unit, with no per-unit price.
                receiptDetailProductItemViewHolder.binding.itemPriceDescription.text = ""
                receiptDetailProductItemViewHolder.binding.itemPriceDescription.contentDescription = null
                item.unitPrice?.let { unitPrice ->
                    if (unitPrice.isInfinite()) {
                        receiptDetailProductItemViewHolder.binding.itemPriceDescription.text =
                            String.format(
                                Locale.getDefault(),
                                "%s %s",
                                pieces,
                                pieceOrKilo
                            )

                        receiptDetailProductItemViewHolder.binding.itemPriceDescription.contentDescription =
                            String.format(
                                Locale.getDefault(),
                                "%s %s",
                                pieces,
                                pricePer
                            )
                    } else {
                        // A finite unit price is formatted once and the result is used in both the
                        // visible text and the spoken description.
                        val pricePer2 = FormatUtil.formatDoublePrice(unitPrice)

                        // The visible text runs quantity, unit word, the for_price string and the
                        // formatted unit price. For example, a KG line with volume 1.2 and unit
                        // price 39.9 reads 1.2, the kilo string, the for_price string and the
                        // formatted 39.9, in that order.
                        receiptDetailProductItemViewHolder.binding.itemPriceDescription.text =
                            String.format(
                                Locale.getDefault(), "%s %s %s %s", pieces, pieceOrKilo,
                                receiptDetailProductItemViewHolder.itemView.resources.getString(
                                    R.string.for_price
                                ),
                                pricePer2
                            )

                        // The spoken form uses a different order: quantity, the
                        // accessibility_bought_for string, the unit price, then the per-unit word.
                        // It ends with a per-kilo or per-piece phrase instead of the unit word.
                        receiptDetailProductItemViewHolder.binding.itemPriceDescription.contentDescription =
                            String.format(
                                Locale.getDefault(), "%s %s %s %s", pieces,
                                receiptDetailProductItemViewHolder.itemView.resources.getString(
                                    R.string.accessibility_bought_for
                                ), pricePer2, pricePer
                            )
                    }
                }

                // An each-priced line with exactly one piece hides the quantity line. This check
                // reads pieces, while the text above uses the volume for KG.
                if (item.productUnit == Product.Unit.EA && item.pieces == 1) {
                    receiptDetailProductItemViewHolder.binding.itemPriceDescription.visibility =
                        View.GONE
                } else {
                    receiptDetailProductItemViewHolder.binding.itemPriceDescription.visibility =
                        View.VISIBLE
                }

                with(receiptDetailProductItemViewHolder.binding) {
                    // Emptied on every bind because bubbles are always added, never reused;
                    // without this a recycled row would stack its own bubbles after the previous
                    // product's.
                    discountsContainer.removeAllViews()
                    val discountOffers = item.offers
                    // With no offers the discount title is hidden and the price stays navy; any
                    // offer shows the title and turns the price green.
                    if (discountOffers.isEmpty()) {
                        discountTitleField.visibility = View.GONE
                        itemPrice.setTextColor(
                            ContextCompat.getColor(
                                view.context,
                                R.color.colorTextNavy
                            )
                        )
                    } else {
                        discountTitleField.visibility = View.VISIBLE
                        itemPrice.setTextColor(
                            ContextCompat.getColor(
                                view.context,
                                R.color.colorTextGreen
                            )
                        )
                        // Each offer adds two children, a margin view from discount_bubbles_margin
                        // and then its bubble, so two offers leave four children ordered margin,
                        // bubble, margin, bubble. Bubbles are inflated fresh with attachToRoot
                        // false and added by hand, so no text or description carries over from an
                        // earlier bind.
                        for (discount in discountOffers) {
                            val currentView =
                                layoutInflater.inflate(
                                    R.layout.discounts_text_bubble, discountsContainer,
                                    false
                                )
                            val discountText = currentView.findViewById<TextView>(
                                R.id.discount_item_status
                            )

                            val offer = discount.percent
                            // A positive percent shows as a percentage. Zero or negative
                            // shows the absolute discount amount instead, with a spoken currency
                            // word. A null percent adds the bubble with its layout text unchanged.
                            offer?.let { discountValue ->
                                if (discountValue.toDouble() > 0) {
                                    // The pattern "%s %%" prints the formatted percent, a space
                                    // and a literal percent sign. This case leaves the bubble's
                                    // content description as the layout defines it.
                                    discountText.text =
                                        String.format(
                                            Locale.getDefault(), "%s %%",
                                            FormatUtil.formatPercent(discountValue.toDouble())
                                        )
                                } else {
                                    discountText.text =
                                        String.format(
                                            Locale.getDefault(),
                                            "%s",
                                            FormatUtil.formatDoublePrice(discount.amountInNok)
                                        )

                                    // Only the amount form sets a content description, adding the
                                    // currency_no_abbr string so the amount is spoken with its
                                    // currency word.
                                    discountText.contentDescription =
                                        String.format(
                                            Locale.getDefault(),
                                            "%s %s",
                                            FormatUtil.formatDoublePrice(discount.amountInNok),
                                            receiptDetailProductItemViewHolder.itemView.resources.getString(
                                                R.string.currency_no_abbr
                                            )
                                        )
                                }
                            }

                            discountsContainer.addView(
                                layoutInflater.inflate(
                                    R.layout.discount_bubbles_margin,
                                    discountsContainer, false
                                )
                            )
                            discountsContainer.addView(currentView)
                        }
                    }
                }

                // Loads the product image with Picasso and shows ic_placeholder_product_image_2
                // both while loading and when loading fails. The null second argument means no
                // callback runs on success or error.
                Picasso.get().load(item.imageUrl).error(R.drawable.ic_placeholder_product_image_2)
                    .placeholder(R.drawable.ic_placeholder_product_image_2)
                    .into(receiptDetailProductItemViewHolder.binding.imageItem, null)
            }

            // The total row uses the same ItemReceiptAmountBinding layout as the saved row but has
            // its own view type and holder class. It sets every style it needs here instead of
            // relying on layout defaults: emoji and confetti views hidden, a transparent
            // background, a bold navy title and a navy amount.
            SUBTOTAL -> {
                val item = productList[position]
                val receiptDetailAmountViewHolder = holder as ReceiptDetailAmountViewHolder
                with(receiptDetailAmountViewHolder.binding) {
                    receiptAmountEmoji.visibility = View.GONE
                    fallAnimationView.visibility = View.GONE

                    rootView.setBackgroundColor(
                        ContextCompat.getColor(
                            rootView.context,
                            android.R.color.transparent
                        )
                    )

                    receiptAmountTitle.setTextColor(
                        ContextCompat.getColor(
                            rootView.context,
                            R.color.colorNavy
                        )
                    )
                    receiptAmountTitle.setTypeface(receiptAmountTitle.typeface, Typeface.BOLD)
                    receiptAmountTitle.setText(R.string.receipt_total)
                    // Setting the size in sp, here 16, lets the amount scale with the user's
                    // font-size setting.
                    receiptAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    receiptAmount.setTextColor(
                        ContextCompat.getColor(
                            rootView.context,
                            R.color.colorNavy
                        )
                    )
                    receiptAmount.text = FormatUtil.formatDoublePrice(item.amount)
                }
            }

            // Shares the amount layout with the total row but is styled green. Depending on
            // shouldAnimateReceiptEffects, the amount either counts up from 0.0 or is written at
            // once.
            SAVED -> {
                val item = productList[position]
                val receiptDetailSavedViewHolder = holder as ReceiptDetailSavedViewHolder

                //Animates the count to highlight the change
                with(receiptDetailSavedViewHolder.binding) {
                    rootView.setBackgroundColor(
                        ContextCompat.getColor(
                            rootView.context,
                            R.color.colorLightGreen
                        )
                    )

                    val title = receiptDetailSavedViewHolder.itemView.context.getString(R.string
                        .receipt_total_saved)

                    receiptAmountTitle.text = title

                    receiptAmountTitle.setTextColor(
                        ContextCompat.getColor(
                            rootView.context,
                            R.color.colorDarkGreen
                        )
                    )

                    receiptAmount.setTextColor(
                        ContextCompat.getColor(
                            rootView.context,
                            R.color.colorDarkGreen
                        )
                    )

                    // The count-up runs only while the flag is true. The flag is cleared at the
                    // end of this branch, so only the first SAVED bind after the flag is set
                    // animates.
                    if (shouldAnimateReceiptEffects) {
                        val values = ValueAnimator()
                        val evaluators = ReceiptDetailSavedViewHolderEvaluator()
                        val propertyHandle =
                            ReceiptDetailSavedViewHolderUpdateListener(receiptDetailSavedViewHolder.binding)
                        val durationAnimation: Long = 2000

                        // The animator runs over object values from 0.0 to the saved amount for
                        // 2000 ms. ReceiptDetailSavedViewHolderEvaluator computes each value in
                        // between, and the update listener gets each frame along with the binding
                        // it holds. For an amount of 40.0, the animation starts at 0.0 and reaches
                        // 40.0 after two seconds.
                        values.setObjectValues(0.0, item.amount)
                        values.addUpdateListener(propertyHandle)
                        values.setEvaluator(evaluators)
                        values.duration = durationAnimation
                        values.start()

                        // Registered on the row's root view, so its attach and detach callbacks
                        // have the animator, the binding and the amount at hand. It is added only
                        // on this animated path, which runs once per setting of the flag.
                        receiptDetailSavedViewHolder.binding.rootView.addOnAttachStateChangeListener(
                            ReceiptDetailSavedViewHolderCountUpAmount(
                                values,
                                receiptDetailSavedViewHolder.binding, item.amount
                            )
                        )
                    } else {
                        // If we are not animating, show the whole value immediately
                        receiptAmount.text = FormatUtil.formatDoublePrice(item.amount)
                    }
                }

                // A null amount skips the emoji and confetti entirely. toInt truncates toward
                // zero, which gives these tiers: 30 or more gets confetti (when animating) and the
                // confetti emoji, 20 to 29 the confetti emoji, 5 to 19 the shooting-star emoji,
                // and below 5 none of these branches runs. For example, 29.9 truncates to 29 and
                // lands in the 20 tier.
                item.amount?.let { amount ->
                    if (amount.toInt() >= 30) {
                        // Confetti falls only while effects are still enabled; the emoji block
                        // that follows runs either way for amounts of 30 or more.
                        if (shouldAnimateReceiptEffects) {
                            with(receiptDetailSavedViewHolder.binding) {
                                val confettiImages = listOf(
                                    R.drawable.confetti_blue_spring,
                                    R.drawable.confetti_blue_star,
                                    R.drawable.confetti_green_circle,
                                    R.drawable.confetti_red_circle,
                                    R.drawable.confetti_red_spring,
                                    R.drawable.confetti_yellow_triangle
                                )
                                // Twenty confetti pieces with an angle maximum of 30, sizes of 10
                                // to 20 dp converted to pixels by dpAsPx, speeds from 5 to 10 and
                                // fading turned off.
                                val settings = FallingAnimationSettings(
                                    snowflakesNum = 20,
                                    snowflakeAngleMax = 30,
                                    snowflakeSizeMinInPx = dpAsPx(10),
                                    snowflakeSizeMaxInPx = dpAsPx(20),
                                    snowflakeSpeedMin = 5,
                                    snowflakeSpeedMax = 10,
                                    snowflakesFadingEnabled = false
                                )
                                val confettiView: FallAnimationView = fallAnimationView
                                // The confetti view is made visible before it gets its images and
                                // settings; the total row hides this same view in its own layout.
                                confettiView.visibility = View.VISIBLE
                                confettiView.setImages(confettiImages, settings)
                                // Runs after setImages has received the images and settings, and
                                // sets shouldRecycleFalling on each snowflake the view then holds.
                                for (snowflake: Snowflake in confettiView.snowflakes) {
                                    snowflake.shouldRecycleFalling = true
                                }
                                // Added alongside the count-up listener and only on the animated
                                // path; it is given the binding so its attach and detach callbacks
                                // can reach the confetti view.
                                rootView.addOnAttachStateChangeListener(
                                    ReceiptDetailSavedViewHolderRainConfetti(receiptDetailSavedViewHolder.binding)
                                )
                            }
                        }
                        with(receiptDetailSavedViewHolder.binding) {
                            receiptAmountEmoji.visibility = View.VISIBLE

                            ReceiptDetailSavedViewHolder.displayEmoji(
                                receiptDetailSavedViewHolder.binding,
                                R.string.emoji_confetti
                            )
                        }
                    } else if (item.amount?.toInt()!! >= 20) {
                        //show confetti
                        with(receiptDetailSavedViewHolder.binding) {
                            receiptAmountEmoji.visibility = View.VISIBLE

                            ReceiptDetailSavedViewHolder.displayEmoji(
                                receiptDetailSavedViewHolder.binding,
                                R.string.emoji_confetti
                            )
                        }
                    } else if (item.amount?.toInt()!! >= 5) {
                        // The 5 to 19 tier shows the shooting-star emoji instead of the confetti
                        // one.
                        with(receiptDetailSavedViewHolder.binding) {
                            receiptAmountEmoji.visibility = View.VISIBLE

                            ReceiptDetailSavedViewHolder.displayEmoji(
                                receiptDetailSavedViewHolder.binding,
                                R.string.emoji_shooting_star
                            )
                        }
                    }
                }

                // Cleared after every SAVED bind, animated or not. Scrolling the row out and back
                // in then shows the final amount through the non-animated path, without the
                // count-up.
                shouldAnimateReceiptEffects = false
            }

            // A null transactionPayment leaves the holder untouched, so it shows whatever its
            // previous row wrote.
            PAYMENT_TYPE -> {
                productList[position].transactionPayment?.let { transactionPayment ->
                    val receiptDetailTypeViewHolder = holder as ReceiptDetailPaymentTypeViewHolder
                    // True only for the final entry of the whole list, not for the last payment
                    // row; that entry gets extra bottom padding below.
                    val isLastItem = (position == productList.size - 1)

                    with(receiptDetailTypeViewHolder.binding) {
                        paymentHeader.text =
                            receiptDetailTypeViewHolder.itemView.context.getString(R.string.payment_type_header)

                        // The description is lowercased with Default.APP_LOCALE before matching,
                        // so "Cash" and "CASH" both select payment_type_cash. A null description
                        // or an unlisted value falls through to payment_type_default.
                        val paymentName: String =
                            when (transactionPayment.meansOfPaymentDesc?.lowercase(Default.APP_LOCALE)) {
                            "mobile" ->
                                receiptDetailTypeViewHolder.itemView.context.getString(R.string
                                    .payment_type_mobile)
                            "giftcard" ->
                                receiptDetailTypeViewHolder.itemView.context.getString(R.string
                                    .payment_type_gift_card)
                            "cash" ->
                                receiptDetailTypeViewHolder.itemView.context.getString(R.string
                                    .payment_type_cash)
                            "creditdebit" ->
                                receiptDetailTypeViewHolder.itemView.context.getString(R.string
                                    .payment_type_credit_debit)
                            "coupon" ->
                                receiptDetailTypeViewHolder.itemView.context.getString(R.string
                                    .payment_type_coupon)
                            "rounding" ->
                                receiptDetailTypeViewHolder.itemView.context.getString(R.string
                                    .payment_type_rounding)
                            else ->
                                receiptDetailTypeViewHolder.itemView.context.getString(R.string
                                    .payment_type_default)
                        }
                        discountName.text = paymentName

                        discountAmount.text = FormatUtil.formatDoublePrice(transactionPayment.amount)
                        // The spoken form joins the formatted amount and the currency word with a
                        // comma, unlike the space used for product prices.
                        discountAmount.contentDescription = String.format(
                            "%s, %s",
                            FormatUtil.formatDoublePrice(transactionPayment.amount),
                            receiptDetailTypeViewHolder.itemView.context.getString(R.string.currency_no_abbr)
                        )

                        // Padding is set on both paths, so a holder that was last used for the
                        // final row loses its bottom padding when reused. The size comes from
                        // R.dimen.receipt_last_list_item, in pixels.
                        if (isLastItem) {
                            val textPadding = receiptDetailTypeViewHolder.itemView.context.resources.getDimensionPixelSize(
                                R.dimen.receipt_last_list_item
                            )
                            discountName.setPadding(0, 0, 0, textPadding)
                        } else {
                            discountName.setPadding(0, 0, 0, 0)
                        }
                    }
                }
            }

            DOWNLOAD -> {
                val receiptItem = productList[position]
                val receiptDetailDownloadReceiptViewHolder =
                    holder as ReceiptDetailDownloadReceiptViewHolder
                val spReceipt = receiptItem.spReceipt

                // setOnClickListener replaces the previous listener, so a reused holder always
                // carries the spReceipt of the row it currently shows.
                receiptDetailDownloadReceiptViewHolder.binding.buttonDownload.setOnClickListener(
                    ReceiptDetailDownloadReceiptClickListener(
                        receiptDetailDownloadReceiptViewHolder,
                        spReceipt
                    )
                )
            }
        }
    }

    /**
     * Builds the holder for a constant returned by getItemViewType. The two amount rows use the
     * generated inflate. The other rows inflate with attachToRoot false, look up each required
     * child with ViewBindings.findChildViewById, throw a NullPointerException naming a missing
     * id's resource, and then build the binding by hand.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The else branch serves RECEIPT_PRODUCT_ITEM and any value outside the companion
        // constants.
        return when (viewType) {
            RECEIPT_AMOUNT_SAVED -> {
                // Saved and total rows share ItemReceiptAmountBinding and differ only in holder
                // class; the casts in onBindViewHolder rely on that difference.
                val binding = ItemReceiptAmountBinding.inflate(layoutInflater, parent)
                ReceiptDetailSavedViewHolder(binding)
            }
            RECEIPT_AMOUNT -> {
                val binding = ItemReceiptAmountBinding.inflate(layoutInflater, parent)
                ReceiptDetailAmountViewHolder(binding)
            }
            RECEIPT_PAYMENT_TYPE -> {
                val view = layoutInflater.inflate(R.layout.item_payment_type, parent, false)
                val discountAmountView = ViewBindings.findChildViewById<TextView>(view, R.id.discountAmount)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.discountAmount)))
                val discountNameView = ViewBindings.findChildViewById<TextView>(view, R.id.discountName)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.discountName)))
                val paymentHeaderView = ViewBindings.findChildViewById<TextView>(view, R.id.paymentHeader)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.paymentHeader)))
                // The layout's root must be a ConstraintLayout for this cast; any other root type
                // fails here with a ClassCastException.
                val binding = ItemPaymentTypeBinding(view as ConstraintLayout, discountAmountView,
                            discountNameView, paymentHeaderView)
                ReceiptDetailPaymentTypeViewHolder(binding)
            }
            RECEIPT_DOWNLOAD -> {
                val view = layoutInflater.inflate(R.layout.item_receipt_download, parent, false)
                val buttonDownloadView = ViewBindings.findChildViewById<Button>(view, R.id.buttonDownload)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.buttonDownload)))
                ViewBindings.findChildViewById<TextView>(view, R.id.receiptAmountTitle)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.receiptAmountTitle)))
                val binding = ItemReceiptDownloadBinding(view as ConstraintLayout, buttonDownloadView)
                ReceiptDetailDownloadReceiptViewHolder(binding)
            }
            else -> {
                // Product rows inflate item_receipt_detail with attachToRoot false, so
                // RecyclerView adds the view to the list itself.
                val view = layoutInflater.inflate(R.layout.item_receipt_detail, parent, false)
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.amountView)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.amountView)))
                val depositContentView = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.depositContent)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.depositContent)))
                ViewBindings.findChildViewById<TextView>(view, R.id.depositName)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.depositName)))
                val depositValueView = ViewBindings.findChildViewById<TextView>(view, R.id.depositValue)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.depositValue)))
                val discountTitleFieldView = ViewBindings.findChildViewById<TextView>(view, R.id.discountTitleField)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.discountTitleField)))
                val discountsContainerView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.discountsContainer)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.discountsContainer)))
                val imageItemView = ViewBindings.findChildViewById<ImageView>(view, R.id.imageItem)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.imageItem)))
                val itemDescriptionView = ViewBindings.findChildViewById<TextView>(view, R.id.itemDescription)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.itemDescription)))
                val itemNameView = ViewBindings.findChildViewById<TextView>(view, R.id.itemName)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.itemName)))
                val itemPriceView = ViewBindings.findChildViewById<TextView>(view, R.id.itemPrice)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.itemPrice)))
                val itemPriceDescriptionView = ViewBindings.findChildViewById<TextView>(view, R.id.itemPriceDescription)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.itemPriceDescription)))
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.itemWithDescription)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.itemWithDescription)))
                val viewView = ViewBindings.findChildViewById<View>(view, R.id.view)
                            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.view)))
                // The product bind reads all of these fields. Checking them here makes a layout
                // that lacks one fail when the holder is created, not partway through a bind.
                val binding = ItemReceiptDetailBinding(view as ConstraintLayout,
                            depositContentView, depositValueView,
                            discountTitleFieldView, discountsContainerView, imageItemView,
                            itemDescriptionView, itemNameView, itemPriceView,
                            itemPriceDescriptionView, viewView)
                ReceiptDetailProductItemViewHolder(binding)
            }
        }
    }

    /**
     * View-type ints private to this adapter. getItemViewType produces them and onCreateViewHolder
     * switches on them, so each must stay distinct.
     */
    companion object {
        private const val RECEIPT_PRODUCT_ITEM = 0
        private const val RECEIPT_AMOUNT = 1
        private const val RECEIPT_AMOUNT_SAVED = 2
        private const val RECEIPT_PAYMENT_TYPE = 3
        private const val RECEIPT_DOWNLOAD = 4
    }
}
