/*
 * Serializable, together with its nested payment detail, so the whole refund breakdown can travel
 * as one extra or in saved state.
 */
package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

/** What cancelling a ticket refunds, and where. */
data class CancellationDetails(
    val totalWalletRefundAmount: Double,
    val paymentDetail: PaymentDetail?,
    val sourcePayment: Double,
    val ryCashPlus: Double,
    val totalRefundAmount: Double,
    val cancellationCharges: Double?,
    val onlyWallet: Boolean
) : Serializable {
    data class PaymentDetail(val payemnt_mode: String?) : Serializable
}
