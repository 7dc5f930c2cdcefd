/*
 * Holds the views of the cancellation review screen, each found by id through view() when the
 * binding is constructed. They cover the timer, the payment and refund breakdown texts, and the
 * two refund choices. Each refund choice is a button paired with its own progress bar, and there
 * is a separate not-now button. The properties are read-only and stay tied to the root given.
 */
package com.microsoft.clarity.bindings

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import bus.tickets.intrcity.R
import `in`.garmebex.global.BaseViewDataBinding

/** Binding of layout cancel_time_ticket_review. */
class CancelTimeTicketReviewBinding(component: DataBindingComponent?, root: View) : BaseViewDataBinding(component, root) {
    val tvTimer: TextView = view(R.id.tvTimer)
    val paymentSourceLayout: View = view(R.id.paymentSourceLayout)
    val tvPaymentSources: TextView = view(R.id.tvPaymentSources)
    val tvSourcePayment: TextView = view(R.id.tvSourcePayment)
    val tvRyCashPlus: TextView = view(R.id.tvRyCashPlus)
    val tvTotalRefund: TextView = view(R.id.tvTotalRefund)
    val tvCancellationChargesLabel: TextView = view(R.id.tvCancellationChargesLabel)
    val tvCancellationCharges: TextView = view(R.id.tvCancellationCharges)
    val refundSourceLayout: View = view(R.id.refundSourceLayout)
    val btnRefundSource: Button = view(R.id.btnRefundSource)
    val progressRefundSource: ProgressBar = view(R.id.progressRefundSource)
    val btnRefundWallet: Button = view(R.id.btnRefundWallet)
    val progressRefundWallet: ProgressBar = view(R.id.progressRefundWallet)
    val btnNotNow2: Button = view(R.id.btnNotNow2)
}
