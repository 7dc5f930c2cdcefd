package com.garmebex.`in`.bus.bus_activity

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.garmebex.`in`.bus.bottomsheet.ShowCancelPassengerlist
import com.garmebex.`in`.bus.bus_entity.FlexiEntity
import com.garmebex.`in`.bus.bus_entity.partialcancel.cnfcancel.CancelResponse

/**
 * The ticket screen: the ticket's sheets (point change result, cancellation, route change) are
 * shown on it, and it tells the outcome of a cancellation.
 */
class BusMTicketNewActivity : AppCompatActivity(), ShowCancelPassengerlist.CancelCallback {

    override fun onFlexiTicketCancelled(entity: FlexiEntity) = tell(entity.message)

    override fun onTicketCancelled(response: CancelResponse) = tell(response.message)

    override fun showError(message: String?) = tell(message)

    private fun tell(message: String?) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}
