/*
 * Draws the country rows and forwards row taps to the listener. It marks the row equal to the
 * current selection with a check image. Rows are bound by position from BaseAdapter's data. Each
 * bind sets the divider, the check mark, the name (through UiUtils.validateStrings) and the flag
 * image, loaded with a placeholder.
 */
package com.ixnonix.ihf.ui.lookup_country

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.countries.Country
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.UiUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class CountriesAdapter(
    context: Context,
    val currentSelecetedCountry: Country,
    nominationsList: ArrayList<Country>,
    onListItemClickListener: OnListItemClickListener<Country>
) : BaseAdapter<Country>(context, nominationsList, onListItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return CountriesViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_countries_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }


    inner class CountriesViewHolder(itemView: View) : BaseViewHolder(itemView) {

        init {
            // The holder is its own click listener; onClick looks up the model when the tap
            // happens.
            itemView.setOnClickListener(this)
        }

        override fun onBind(position: Int) {
            val model = data[position]
            // The divider is hidden only under the last item
            if (position == data.size - 1) {
                itemView.findViewById<View>(R.id.viewCountryItem).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.viewCountryItem).visibility = View.VISIBLE
            }
            // Both branches set the image because views are recycled; without the else, a reused
            // row could keep a check mark from an earlier country.
            if (model == currentSelecetedCountry) {
                itemView.findViewById<CircleImageView>(R.id.imageCountrySelected)
                    .setImageDrawable(itemView.context.getDrawable(R.drawable.ic_selected))
            } else {
                itemView.findViewById<CircleImageView>(R.id.imageCountrySelected).setImageDrawable(null)
            }

            itemView.findViewById<TextView>(R.id.tvCountryName).text = UiUtils.validateStrings(model.name)

            // UiUtils decides between flag and rounded_flag; the placeholder shows while loading.
            val url = UiUtils.onBindFlagURL(model.flag, model.rounded_flag)
            UiUtils.loadImage(url, R.drawable.flag_placeholder, itemView.findViewById<CircleImageView>(R.id.imageCountryFlag))

        }

        override fun onClick(v: View?) {
            // layoutPosition is read at click time, so the model matches the row as it is laid out
            // now, not as it was when bound.
            onListItemClickListener?.onItemClicked(v, data[layoutPosition])
        }

    }


}
