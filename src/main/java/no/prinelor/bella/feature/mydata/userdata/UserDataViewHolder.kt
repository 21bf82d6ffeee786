/*
 * Holds the row's item_my_data_element binding and uses its root as the item view.
 */
package no.prinelor.bella.feature.mydata.userdata

import androidx.recyclerview.widget.RecyclerView
import no.prinelor.bella.databinding.ItemMyDataElementBinding

class UserDataViewHolder(val binding: ItemMyDataElementBinding) : RecyclerView.ViewHolder(binding.root)
