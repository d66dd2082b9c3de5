/*
 * Shows catalog items as preference rows with a title and a country-and-category summary, and
 * passes taps to an optional listener. The list base class diffs each submitted list with the
 * companion callback. That callback matches rows by id and treats a row as unchanged only when the
 * old and new items are equal.
 */
package app.preference

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.list.NullSafeListAdapter
import com.evsanor.pressreader.android.core.catalog.CatalogItem as AccountItem
import com.evsanor.lnc.android.R

class PreferenceAdapter(
) : NullSafeListAdapter<AccountItem, RecyclerView.ViewHolder>(diffCallback) {

    companion object {

        val diffCallback = object : DiffUtil.ItemCallback<AccountItem>() {

            override fun areItemsTheSame(oldItem: AccountItem, newItem: AccountItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: AccountItem, newItem: AccountItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    @JvmField
    var clickListener: OnPreferenceClickListener? = null

    class PreferenceViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val title: TextView = itemView.findViewById(R.id.pref_title)
        val summary: TextView = itemView.findViewById(R.id.pref_summary)

    }

    fun interface OnPreferenceClickListener {
        fun onPreferenceClick(item: AccountItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PreferenceViewHolder(LayoutInflater.from(parent.context)
                                            .inflate(R.layout.pr_preference, parent, false))
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only PreferenceViewHolder instances.
        val holder = vh as PreferenceViewHolder
        val pref = currentList[position]
        holder.title.text = pref.title
        // For example, country "CA" and category "News" give the summary "CA ⋅ News".
        holder.summary.text = "${pref.country} ⋅ ${pref.category}"

        // The lambda captures the item bound at this position, so a recycled view reports its
        // latest item.
        holder.itemView.setOnClickListener { clickListener?.onPreferenceClick(pref) }
    }


}
