/*
 * Builds a ready alert whose only button, OK, just dismisses it. A null context fails at
 * construction on the !!.
 */
package com.microsoft.clarity.dialogs

import android.app.AlertDialog
import android.content.Context
import bus.tickets.intrcity.R

/** Tells that there is no network connection. */
class NoInternetDialog(context: Context?) : AlertDialog(context!!) {
    init {
        setTitle(R.string.no_internet_title)
        setMessage(context!!.getString(R.string.no_internet_message))
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { dialog, _ -> dialog.dismiss() }
    }
}
