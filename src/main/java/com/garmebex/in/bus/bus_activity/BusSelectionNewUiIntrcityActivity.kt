package com.garmebex.`in`.bus.bus_activity

import androidx.appcompat.app.AppCompatActivity

/** The bus selection screen of a route and date; the route timetable sheet is shown on it. */
class BusSelectionNewUiIntrcityActivity : AppCompatActivity()
