/*
 * Holds the views of the route time-table bottom sheet, each found by id through
 * BaseViewDataBinding's view() when the binding is constructed. The properties are read-only, so
 * they stay tied to the root passed in, and a new root needs a new binding.
 */
package com.garmebex.`in`.mobile.databinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import bus.tickets.intrcity.R
import `in`.garmebex.global.BaseViewDataBinding

/** Binding of layout bus_view_time_table_bottom_sheet_fragment. */
class BusViewTimeTableBottomSheetBinding(component: DataBindingComponent?, root: View) : BaseViewDataBinding(component, root) {
    val ivClose: TextView = view(R.id.ivClose)
    val tvServiceNo: TextView = view(R.id.tvServiceNo)
    val tvRouteFor: TextView = view(R.id.tvRouteFor)
    val ivRouteIcon: ImageView = view(R.id.ivRouteIcon)
    val tvEtaAlertMessage: TextView = view(R.id.tvEtaAlertMessage)
    val cvFindNearestPickup: View = view(R.id.cvFindNearestPickup)
    val switchLocation: SwitchCompat = view(R.id.switchLocation)
    val progressBar: ProgressBar = view(R.id.progressBar)
    val rvRouteSchedule: RecyclerView = view(R.id.rvRouteSchedule)
}
