package com.garmebex.`in`.common.calendar

import android.app.DatePickerDialog
import android.content.Context
import com.garmebex.`in`.common.CommonDateTimeUtility
import com.microsoft.clarity.pg.CalendarListener
import java.util.Calendar
import java.util.Date

/** The journey-date calendar, on the platform's date picker. */
object ShowCalendar {
    /**
     * Only the last dialog shown is kept; dismiss() closes that one.
     */
    private var dialog: DatePickerDialog? = null

    /**
     * Opens the calendar on the selected date, allowing the days from minDate to `days` days after
     * it; the pick goes to the listener as dd-MM-yyyy and as "dd MMM yyyy".
     */
    @JvmStatic
    fun show(listener: CalendarListener, context: Context, minDate: Date, type: String, title: String, selectedDate: Date, days: Int) {
        val selected = Calendar.getInstance().apply { time = selectedDate }
        // The picker's month is zero-based like Calendar's, so it passes straight through; the
        // picked date keeps the current time of day.
        val picker = DatePickerDialog(context, { _, year, month, day ->
            val picked = Calendar.getInstance().apply { set(year, month, day) }.time
            listener.OnClick(CommonDateTimeUtility.formatDate("dd-MM-yyyy", picked), CommonDateTimeUtility.formatDate("dd MMM yyyy", picked))
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH))
        picker.setTitle(title)
        picker.datePicker.minDate = minDate.time
        // The last allowed day is days - 1 after minDate, so days counts minDate itself: 30 days
        // from the 1st allow up to the 30th.
        picker.datePicker.maxDate = Calendar.getInstance().apply { time = minDate; add(Calendar.DATE, days - 1) }.timeInMillis
        // Only a cancel, by back or an outside tap, tells the listener of dismissal; a pick does
        // not.
        picker.setOnCancelListener { listener.onCalendarDismiss() }
        dialog = picker
        picker.show()
    }

    /** Closes the calendar. */
    @JvmStatic
    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
