/*
 * Holds the review row together with its listener. A button press goes through
 * `ReviewMazeClickConsumer`, which notifies the listener and then calls `changeMazeButtonUi` with
 * true to show progress. Only a call with false restores the button.
 */
package no.prinelor.bella.feature.shoppingtrips.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import no.prinelor.bella.databinding.ItemReviewLastShoppingTripBinding
import no.prinelor.bella.feature.shoppingtrips.listener.ReviewListener

class ReviewViewHolder(val binding: ItemReviewLastShoppingTripBinding, val reviewListener: ReviewListener) :
    RecyclerView.ViewHolder(binding.rootView) {

    /**
     * Builds a new consumer per call and runs it at once; `binding` may differ from the holder's
     * own.
     */
    fun onMazeButtonClicked(binding: ItemReviewLastShoppingTripBinding) =
        ReviewMazeClickConsumer(this, binding).accept(Unit)

    companion object {
        // True sets the button text size to 0 to hide the label, shows the progress bar and hides
        // the image. False restores 16 sp text and reverses both visibilities.
        fun changeMazeButtonUi(binding: ItemReviewLastShoppingTripBinding, clicked: Boolean) {
            if (clicked) {
                binding.buttonMaze.setTextSize(0f)
                binding.progressBar.visibility = View.VISIBLE
                binding.buttonMazeImage.visibility = View.GONE
            } else {
                binding.buttonMaze.setTextSize(16f)
                binding.progressBar.visibility = View.GONE
                binding.buttonMazeImage.visibility = View.VISIBLE
            }
        }
    }
}
