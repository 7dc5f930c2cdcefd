package com.microsoft.clarity.pg

/** Told of the calendar's pick (date as dd-MM-yyyy, and as shown) or of its dismissal. */
interface CalendarListener {
    /**
     * date is dd-MM-yyyy and displayDate dd MMM yyyy, as ShowCalendar formats them.
     */
    fun OnClick(date: String?, displayDate: String?)

    /**
     * Only on cancel, never after a pick.
     */
    fun onCalendarDismiss()
}
