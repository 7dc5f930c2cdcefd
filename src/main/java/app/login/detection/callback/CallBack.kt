package app.login.detection.callback

/** Answer of the masked-number sheet: the number was confirmed, or the sheet was closed. */
interface CallBack {
    fun onDismissed()

    /**
     * maskedMobile is empty when the number was typed rather than chosen.
     */
    fun onNumberConfirmed(mobile: String, maskedMobile: String)
}
