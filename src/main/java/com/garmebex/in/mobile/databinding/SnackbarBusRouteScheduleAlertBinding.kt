/*
 * Holds the two views of the route schedule alert snackbar. Both are found by id through view()
 * when the binding is built and stay tied to that root.
 */
package com.garmebex.`in`.mobile.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import bus.tickets.intrcity.R
import `in`.garmebex.global.BaseViewDataBinding

/** Binding of layout snackbar_bus_route_schedule_alert. */
class SnackbarBusRouteScheduleAlertBinding(component: DataBindingComponent?, root: View) : BaseViewDataBinding(component, root) {
    val tvEtaAlertMessage: TextView = view(R.id.tvEtaAlertMessage)
    val viewActionClickHandler: TextView = view(R.id.viewActionClickHandler)
}
