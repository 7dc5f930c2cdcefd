package `in`.garmebex.global.utils.extensions

import android.view.KeyEvent

/** True for the key codes of the digits 0 to 9, on the main keys or the number pad. */
fun Int.isNumericKey() = this in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 ||
        this in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_9
