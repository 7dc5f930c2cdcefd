/*
 * Binds a list of ReturnDateModel days to TextView rows. The caller replaces the whole list
 * through updateList, and each row's look follows its selectDate flag.
 */
package com.microsoft.clarity.ef

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import bus.tickets.intrcity.R
import com.garmebex.bus.model.ReturnDateModel

/** The date strip: one day an item, the chosen one highlighted; a tap goes to the listener. */
class DateStripAdapter(
    private var list: List<ReturnDateModel>,
    private val listener: OnDateClickListener,
    private val context: Context,
    isReturnJourney: Boolean
) : RecyclerView.Adapter<DateStripAdapter.Holder>() {

    /** Told of the day tapped. */
    interface OnDateClickListener {
        fun onDateClick(datemodel: ReturnDateModel, position: Int)
    }

    class Holder(val date: TextView) : RecyclerView.ViewHolder(date)

    /** Shows another list of days. */
    fun updateList(list: List<ReturnDateModel>) {
        this.list = list
        /**
         * Rebinds every row, because the new list is not diffed against the old one.
         */
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_date_strip, parent, false) as TextView)

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = list[position]
        holder.date.text = model.date
        // Both the background and the text colour are set on every bind, so a recycled row never
        // keeps the colours of the day it showed before.
        holder.date.isSelected = model.selectDate
        holder.date.setBackgroundColor(if (model.selectDate) ContextCompat.getColor(context, R.color.date_selected) else Color.WHITE)
        holder.date.setTextColor(if (model.selectDate) Color.WHITE else ContextCompat.getColor(context, R.color.text_primary))
        // The position is read at tap time rather than captured at bind, so it stays correct after
        // items shift. It can be NO_POSITION (-1) while the row is being removed.
        holder.date.setOnClickListener { listener.onDateClick(model, holder.adapterPosition) }
    }
}
