package app.main.core.utils

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat

object ToastUtils {
    /** Shows a short toast of the text in white on the given colour. */
    @JvmStatic
    fun showToast(context: Context?, text: String, colorRes: Int) {
        context ?: return
        val view = TextView(context).apply {
            this.text = text
            setTextColor(Color.WHITE)
            setBackgroundColor(ContextCompat.getColor(context, colorRes))
            setPadding(32, 16, 32, 16)
        }
        Toast(context).apply {
            duration = Toast.LENGTH_SHORT
            @Suppress("DEPRECATION")
            this.view = view
        }.show()
    }
}
