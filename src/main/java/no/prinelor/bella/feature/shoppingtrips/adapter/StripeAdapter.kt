/*
 * Shows a row of month labels from `list` and highlights the entry at `currentViewIndex` in bold
 * dark blue, with every other entry in normal light brown. Tapping a label passes its month and
 * position to `stripeViewListener` and announces the choice for accessibility. Callers fill `list`
 * and set `currentViewIndex` directly. The adapter itself never calls a notify method, so a change
 * shows only after the caller notifies it.
 */
package no.prinelor.bella.feature.shoppingtrips.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import no.rema.bella.R
import no.prinelor.bella.databinding.ItemStripeMonthBinding
import no.prinelor.bella.feature.shoppingtrips.adapter.viewholder.StripeMonthViewHolder
import no.prinelor.bella.feature.shoppingtrips.model.ReceiptMonthUi

class StripeAdapter(val stripeViewListener: StripeViewListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mutable and public; `getItemCount` reads its size, and `onBindViewHolder` indexes it by
     * position.
     */
    val list: MutableList<ReceiptMonthUi> = mutableListOf()

    /**
     * Position of the highlighted month. It is compared with each bound position, so a value
     * outside the list highlights nothing.
     */
    var currentViewIndex = 0

    interface StripeViewListener {
        fun onMonthClicked(stripeModel: ReceiptMonthUi, index: Int)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_stripe_month, parent, false)
        // `findChildViewById` gives null when the layout lacks `textMonthName`; the error then
        // names the missing resource.
        val textMonthName = ViewBindings.findChildViewById<TextView>(view, R.id.textMonthName)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.textMonthName)
            )
        // The cast requires the root of `item_stripe_month` to be a `LinearLayout`; any other root
        // throws `ClassCastException`.
        return StripeMonthViewHolder(
            ItemStripeMonthBinding(view as LinearLayout, textMonthName),
            stripeViewListener,
        )
    }

    override fun onBindViewHolder(holderRaw: RecyclerView.ViewHolder, position: Int) {
        val holder: StripeMonthViewHolder = holderRaw as StripeMonthViewHolder
        val stripeModel = list[position]
        val tempCurrentViewIndex = currentViewIndex

        with(holder.binding) {
            textMonthName.text = stripeModel.stripeLabel
            val context = rootView.context
            with(textMonthName) {
                // Holders are reused, so both branches set typeface and colour. With
                // `currentViewIndex` 2, position 2 is bold and positions 0, 1 and 3 are reset to
                // normal.
                if (position == tempCurrentViewIndex) {
                    setTypeface(null, Typeface.BOLD)
                    setTextColor(ContextCompat.getColor(context, R.color.colorDarkishBlue))
                } else {
                    setTypeface(null, Typeface.NORMAL)
                    setTextColor(ContextCompat.getColor(context, R.color.colorLightBrown))
                }
            }
            textMonthName.setOnClickListener {
                // Reports the position captured when this row was last bound.
                holder.stripeViewListener.onMonthClicked(stripeModel, position)
                val msg = "Viser kvitteringer for ${textMonthName.text}"
                textMonthName.announceForAccessibility(msg)
            }
        }
    }
}
