/*
 * Shows route stops in a RecyclerView through ListAdapter. Each submitted list is diffed against
 * the shown one with SAME_POINT, and each bound row fills a Holder's three texts from one
 * ServicePoint. The distance text is shown only once a distance has been set on the point.
 */
package com.garmebex.`in`.bus.bus_fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bus.tickets.intrcity.R
import com.garmebex.`in`.bus.bus_entity.RouteScheduleData
import com.garmebex.`in`.bus.bus_entity.ServicePoint
import java.util.Locale

/** The stops of a route schedule: name, time and, once known, the distance from the user. */
class RouteScheduleAdapter(
    private val context: Context,
    routeScheduleData: RouteScheduleData,
    isDroppingPoint: Boolean
) : ListAdapter<ServicePoint, RouteScheduleAdapter.Holder>(SAME_POINT) {

    /**
     * Finds the three row views once for each inflated row. Because of the !!, a layout lacking
     * any of these ids fails here, when the row is created, rather than later when it is bound.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvPointName)!!
        val time: TextView = view.findViewById(R.id.tvPointTime)!!
        val distance: TextView = view.findViewById(R.id.tvPointDistance)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_route_schedule, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val point = getItem(position)
        holder.name.text = point.name
        holder.time.text = point.time
        val distance = point.distanceFromCurrentLocationInKm
        // A null distance hides the text. Otherwise 12.06, for example, is shown as "12.1 km", and
        // the ENGLISH locale keeps a point as the decimal separator.
        holder.distance.visibility = if (distance == null) View.GONE else View.VISIBLE
        holder.distance.text = distance?.let { String.format(Locale.ENGLISH, "%.1f km", it) }
    }

    companion object {
        private val SAME_POINT = object : DiffUtil.ItemCallback<ServicePoint>() {
            // Rows are matched by stop name alone, so stops with equal names count as the same
            // item when diffing. Contents are compared on all fields, including distance.
            override fun areItemsTheSame(oldItem: ServicePoint, newItem: ServicePoint) = oldItem.name == newItem.name

            override fun areContentsTheSame(oldItem: ServicePoint, newItem: ServicePoint) = oldItem == newItem
        }
    }
}
