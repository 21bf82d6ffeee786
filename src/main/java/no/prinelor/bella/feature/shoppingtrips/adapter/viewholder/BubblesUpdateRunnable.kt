/*
 * Fills the spent and discount bubbles of a `BubblesViewHolder` from a purchase total and a
 * discount, then starts their animation. `run` is called directly, not posted, by
 * `BubblesViewHolder.updateBubbles`. The sign of the total picks the label, colour and background.
 * Each formatted price is split into a large part and its last three characters. Content
 * descriptions are set separately for screen readers. Widths come from the bubble images, and a
 * view that has not been laid out reports width 0.
 */
package no.prinelor.bella.feature.shoppingtrips.adapter.viewholder

import android.view.View
import kotlin.math.abs
import no.rema.bella.R
import no.prinelor.bella.feature.shoppingtrips.BubbleViewHelper
import no.prinelor.bella.tools.FormatUtil

internal class BubblesUpdateRunnable(
    private val holder: BubblesViewHolder,
    private val purchaseTotal: Double,
    private val totalDiscount: Double
) : Runnable {
    override fun run() {
        val bubbleViewHelper = holder.bubbleViewHelper
        val context = bubbleViewHelper.context
        with(bubbleViewHelper.spentBubbleBinding) {
            // A negative total is shown with the "you got" label in green, and the original price
            // line is hidden.
            if (purchaseTotal < 0) {
                bubbleSpentTextLabel.text = context.getString(R.string.label_you_got)
                bubbleSpentTextLabel.setTextColor(bubbleViewHelper.colorGreen)
                bubbleSpentImage.background = bubbleViewHelper.greenCircleBackground
                originalPriceText.visibility = View.GONE
            } else {
                bubbleSpentTextLabel.text = context.getString(R.string.label_you_have_paid)
                bubbleSpentTextLabel.setTextColor(bubbleViewHelper.colorBlue)
                originalPriceText.visibility = View.VISIBLE
                bubbleSpentImage.background = bubbleViewHelper.blueCircleBackground
            }
            // Runs after the sign check, so a zero discount hides the original price in both
            // cases.
            if (totalDiscount == 0.0) {
                originalPriceText.visibility = View.GONE
            }

            // Spent
            val spentPriceFormatted = FormatUtil.formatDoublePrice(abs(purchaseTotal))
            // Half the image width is the limit handed to `correctWidth` for the large part of the
            // price.
            val imageWidth = bubbleSpentImage.width / 2
            // Takes everything except the last three characters; if the formatted text were
            // 123.45, this gives 123 and the minor part gives .45. Text shorter than three
            // characters makes `substring` throw.
            val spentMajor = spentPriceFormatted.substring(0, spentPriceFormatted.length - 3)
            spentPriceText.text = spentMajor
            spentPriceText.contentDescription = String.format("%s", FormatUtil.formatDoublePrice(purchaseTotal))
            BubbleViewHelper.correctWidth(context, spentPriceText, imageWidth)
            val spentMinor = spentPriceFormatted.substring(spentPriceFormatted.length - 3)
            spentPriceDecimal.text = spentMinor
            spentPriceDecimal.contentDescription = String.format("%s", context.getString(R.string.currency_no_abbr))
            val priceWithoutCut = context.getString(R.string.price_without_cut)
            val withoutSuffix = context.getString(R.string.currency)
            // The price without the discount, for example 200 paid plus 50 discount gives 250.
            val potentialPrice = purchaseTotal + totalDiscount
            val priceTotal = String.format(
                "%s %s %s",
                priceWithoutCut,
                withoutSuffix,
                FormatUtil.formatDoublePrice(potentialPrice)
            )
            originalPriceText.text = priceTotal
            originalPriceText.contentDescription = String.format(
                "%s %s %s",
                context.getString(R.string.price_without_cut),
                FormatUtil.formatDoublePrice(potentialPrice),
                context.getString(R.string.currency_no_abbr)
            )
            // The original price line may span the full image width, unlike the price digits,
            // which get half.
            originalPriceText.maxWidth = bubbleSpentImage.width
        }

        // Discount
        val targetDiscountPriceFormatted = FormatUtil.formatDoublePrice(totalDiscount)
        with(bubbleViewHelper.discountBubbleBinding) {
            val imageWidth = bubbleDiscountImage.width / 2
            val discountMajor = targetDiscountPriceFormatted.substring(0, targetDiscountPriceFormatted.length - 3)
            discountPriceText.text = discountMajor
            discountPriceText.contentDescription = String.format("%s", FormatUtil.formatDoublePrice(totalDiscount))
            BubbleViewHelper.correctWidth(context, discountPriceText, imageWidth)
            val spentMinor = targetDiscountPriceFormatted.substring(targetDiscountPriceFormatted.length - 3)
            discountPriceDecimal.text = spentMinor
            discountPriceDecimal.contentDescription = String.format("%s", context.getString(R.string.currency_no_abbr))
        }

        // Animate
        bubbleViewHelper.animateBubbles(purchaseTotal, totalDiscount, false)
    }
}
