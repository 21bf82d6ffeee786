/*
 * A horizontal row of five star ImageViews acting as a 1 to 5 rating control, with null meaning
 * unrated. Each star's tag stores the drawable id it shows, and getRating counts the filled tags,
 * so the tags rather than the pixels are the source of truth. Clicks and setRating both update
 * images and tags together, and clicks report the new value through onRatingChanged. Star sizing
 * and spacing are applied only once each view is attached, since its layout params exist only
 * after it is added.
 */
package no.prinelor.bella.ui.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import no.rema.bella.R
import no.prinelor.bella.tools.extensions.dpAsPx

class RemaRatingBar @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

	/**
	 * Receives the new rating after a tap; setRating does not invoke it.
	 */
	var onRatingChanged: ((Int?) -> Unit)? = null

	init {
		orientation = HORIZONTAL
		for (i in 0 until 5) {
			val imageView = ImageView(context)
			// A freshly created view is not attached, so during init the else branch runs and
			// sizing happens on attach.
			if (imageView.isAttachedToWindow) {
				imageView.layoutParams = imageView.layoutParams.apply {
					width = 48.dpAsPx
					height = 48.dpAsPx
				}.also {
					val size = 6.dpAsPx
					imageView.setPadding(size, size, size, size)
					if (it is ViewGroup.MarginLayoutParams) {
						// Stars are 2dp apart on each inner side, with no margin on the outer
						// edges of the first and last star.
						it.setMargins(
							if (i == 0) 0 else 2.dpAsPx,
							it.topMargin,
							if (i == 4) 0 else 2.dpAsPx,
							it.bottomMargin
						)
					}
				}
			} else {
				imageView.addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
					override fun onViewAttachedToWindow(p0: View) {
						// Removing the listener first makes the sizing run only once, even if the
						// view is later reattached.
						imageView.removeOnAttachStateChangeListener(this)
						imageView.layoutParams = imageView.layoutParams.apply {
							width = 48.dpAsPx
							height = 48.dpAsPx
						}.also {
							val size = 6.dpAsPx
							imageView.setPadding(size, size, size, size)
							if (it is ViewGroup.MarginLayoutParams) {
								it.setMargins(
									if (i == 0) 0 else 2.dpAsPx,
									it.topMargin,
									if (i == 4) 0 else 2.dpAsPx,
									it.bottomMargin
								)
							}
						}
					}

					override fun onViewDetachedFromWindow(p0: View) {/* nothing */
					}


				})
			}

			imageView.setOnClickListener {
				// Tapping star i fills stars 0 to i and outlines the rest; tapping the third star,
				// with i = 2, fills three stars.
				for (j in 0 until childCount) {
					val view = getChildAt(j) ?: continue
					val newImageRes =
						if (j <= i) {
							R.drawable.ic_rating_star_orange_filled
						} else {
							R.drawable.ic_rating_star_orange_outline
						}

					(view as ImageView).setImageResource(newImageRes)
					view.tag = newImageRes
				}
				// After a tap, at least star i is filled, so getRating is non-null and the
				// reported value is i + 1.
				onRatingChanged?.invoke(if (getRating() == null) null else i + 1)
			}
			addView(imageView)
		}
		// The initial state shows orange outlines everywhere, so getRating returns null.
		setRating(null)
	}

	fun getRating(): Int? {
		var ratedCount = 0

		children.forEach {
			val imgRes = (it as ImageView).tag
			if (imgRes == R.drawable.ic_rating_star_orange_filled) {
				ratedCount++
			}
		}

		// Zero filled stars reports null instead of 0.
		return if (ratedCount == 0) {
			null
		} else ratedCount
	}

	fun setOnRatingChangeListener(listener: ((Int?) -> Unit)?) {
		onRatingChanged = listener
	}

	fun setRating(rating: Int?) {
		for (i in 0 until childCount) {
			val newImageRes = when {
				// A rating of 0 shows blue outlines on every star; because none is tagged as
				// filled, getRating afterwards returns null.
				rating == 0 -> R.drawable.ic_rating_star_blue_outline
				// Null counts as 0 here; a rating of 2 fills stars 0 and 1, and values above 5
				// fill all five.
				i < (rating ?: 0) -> R.drawable.ic_rating_star_orange_filled
				else -> R.drawable.ic_rating_star_orange_outline
			}
			(getChildAt(i) as ImageView).apply {
				setImageResource(newImageRes)
				tag = newImageRes
			}
		}
	}
}
