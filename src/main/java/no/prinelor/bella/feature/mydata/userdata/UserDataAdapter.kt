/*
 * Shows UserData rows in a RecyclerView, each with a title, a value and an optional image. Rows
 * are inflated from item_my_data_element and bound by hand: each required child is looked up by
 * ID, and a missing one throws a NullPointerException naming that ID. Assigning items does not
 * notify the adapter here, so a refresh needs a notify call after the assignment.
 */
package no.prinelor.bella.feature.mydata.userdata

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import no.rema.bella.R
import no.prinelor.bella.databinding.ItemMyDataElementBinding
import no.prinelor.bella.feature.mydata.UserData

class UserDataAdapter : RecyclerView.Adapter<UserDataViewHolder>() {

    var items: List<UserData> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // View types come from each item, but onCreateViewHolder ignores viewType, so every type
        // inflates the same layout.
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: UserDataViewHolder, position: Int) {
        val userDataElement = items[position]
        with(holder.binding) {
            myDataTitleTextView.text = userDataElement.title
            myDataValueTextView.text = userDataElement.value
            // Visibility is set on every bind because recycled holders keep the previous row's
            // state; an imageResource of 0 means no image.
            myDataImageView.isVisible = userDataElement.imageResource != 0
            myDataImageView.setImageResource(userDataElement.imageResource)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserDataViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_my_data_element, parent, false)
        // Tracks which child view is being looked up, for the error message
        var missingId = R.id.my_data_image_view
        val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.my_data_image_view)
        if (imageView != null) {
            // The root must be a ConstraintLayout; any other root type throws ClassCastException
            // here.
            val layout = view as ConstraintLayout
            missingId = R.id.my_data_title_text_view
            val titleTextView = ViewBindings.findChildViewById<TextView>(view, R.id.my_data_title_text_view)
            if (titleTextView != null) {
                missingId = R.id.my_data_value_text_view
                val valueTextView = ViewBindings.findChildViewById<TextView>(view, R.id.my_data_value_text_view)
                if (valueTextView != null) {
                    val binding = ItemMyDataElementBinding(layout, imageView, titleTextView, valueTextView)
                    return UserDataViewHolder(binding)
                }
            }
        }
        // Reached only when a lookup returned null, and missingId names the one that failed; for
        // example, if the image and title were found, it is the value text view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
