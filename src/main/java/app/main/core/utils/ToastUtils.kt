package app.main.core.utils

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import bus.tickets.intrcity.R

object ToastUtils {
    /** Shows a short toast of the text in white on the given colour (dark grey when none is given). */
    @JvmStatic
    fun showToast(context: Context?, text: String, colorRes: Int = R.color.toast_background) {
        // A null context shows nothing rather than failing.
        context ?: return
        val view = TextView(context).apply {
            this.text = text
            setTextColor(Color.WHITE)
            setBackgroundColor(ContextCompat.getColor(context, colorRes))
            // Padding is in raw pixels, so it looks smaller on dense screens.
            setPadding(32, 16, 32, 16)
        }
        Toast(context).apply {
            duration = Toast.LENGTH_SHORT
            // The platform deprecates custom toast views, hence the suppression.
            @Suppress("DEPRECATION")
            this.view = view
        }.show()
    }
}
