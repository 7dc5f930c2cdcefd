/*
 * Holds one seat's fare breakdown, passenger and status as a value object that Java serialization
 * can write out.
 */
package com.garmebex.`in`.bus.bus_entity.cashback

import android.garmebex.bus.entities.response.quickBookCardResponseEntities.FareDetails
import android.garmebex.bus.entities.response.quickBookCardResponseEntities.Passenger
import java.io.Serializable

/**
 * Serializing fails with NotSerializableException unless FareDetails and any non-null Passenger
 * are serializable too; equals, hashCode and copy use all eleven properties, including the mutable
 * ladiesSeat and operatorServiceCharge.
 */
data class InventoryItem(val actual_baseFare: Double,
                         val convenienceCharge: Double,
                         val fare: Double,
                         val fareDetails: FareDetails,
                         var ladiesSeat: String,
                         var operatorServiceCharge: Double,
                         val passenger: Passenger?,
                         val reduced_baseFare_amt: Double,
                         val seatName: String,
                         val serviceTax: Double,
                         val status: String):Serializable {}
