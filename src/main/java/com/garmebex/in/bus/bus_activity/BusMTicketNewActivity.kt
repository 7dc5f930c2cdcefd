package com.garmebex.`in`.bus.bus_activity

import androidx.appcompat.app.AppCompatActivity

/** The ticket screen: the ticket's sheets (point change result, cancellation, route change) are shown on it. */
class BusMTicketNewActivity : AppCompatActivity()
