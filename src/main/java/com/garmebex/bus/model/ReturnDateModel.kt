package com.garmebex.bus.model

/** A day of the date strip: its label ("dd\nEEE"), server date, yyyy-MM-dd key and whether it is the chosen one. */
data class ReturnDateModel(
    val date: String,
    var selectDate: Boolean,
    val serverDate: String,
    val dateMatch: String,
    val lowestFare: Int
)
