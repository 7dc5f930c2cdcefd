/*
 * Request payload pairing a ticket's PNR with a user id, serialized by Gson under the keys pnr and
 * user_id.
 */
package com.garmebex.`in`.bus.bus_entity.partialcancel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CancelTicketDetailReq (

		@Expose
		@SerializedName("pnr")
		val ticket_pnr: String,

		@Expose
		@SerializedName("user_id")
		val userId: String
)
