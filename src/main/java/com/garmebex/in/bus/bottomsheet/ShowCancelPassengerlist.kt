package com.garmebex.`in`.bus.bottomsheet

import com.garmebex.`in`.bus.bus_entity.FlexiEntity
import com.garmebex.`in`.bus.bus_entity.partialcancel.cnfcancel.CancelResponse

/** The cancellation sheets' home; here it holds the callback they report to. */
class ShowCancelPassengerlist {
    /** Told how a cancellation ended. */
    interface CancelCallback {
        fun onFlexiTicketCancelled(entity: FlexiEntity)

        fun onTicketCancelled(response: CancelResponse)

        /**
         * Called when a cancellation fails; message may be null.
         */
        fun showError(message: String?)
    }
}
