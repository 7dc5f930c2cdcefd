package com.garmebex.`in`.bus.bus_activity

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.garmebex.`in`.bus.bottomsheet.ShowCancelPassengerlist
import com.garmebex.`in`.bus.bottomsheet.SwitchChangeRouteBottomSheet
import com.garmebex.`in`.bus.bus_entity.FlexiEntity
import com.garmebex.`in`.bus.bus_entity.partialcancel.cnfcancel.CancelResponse

/**
 * The ticket screen: the ticket's sheets (point change result, cancellation, route change) are
 * shown on it, and it tells the outcome of a cancellation.
 */
class BusMTicketNewActivity : AppCompatActivity(), ShowCancelPassengerlist.CancelCallback {

    /** Results of what the route-change sheet started (the city search) go back to it. */
    @Deprecated("The route-change sheet starts the city search with startActivityForResult.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every attached route-change sheet gets every result, so each must check requestCode
        // itself.
        supportFragmentManager.fragments.filterIsInstance<SwitchChangeRouteBottomSheet>()
            .forEach { it.handleActivityResult(requestCode, resultCode, data) }
    }

    /**
     * Flexi and regular cancellations, and errors, all end as a long toast of the server's
     * message.
     */
    override fun onFlexiTicketCancelled(entity: FlexiEntity) = tell(entity.message)

    override fun onTicketCancelled(response: CancelResponse) = tell(response.message)

    override fun showError(message: String?) = tell(message)

    private fun tell(message: String?) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}
