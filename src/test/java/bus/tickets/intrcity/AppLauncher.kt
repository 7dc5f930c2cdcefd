/*
 * Resolves the launcher activity from the package manager, sets it up and drains the main looper,
 * then captures a dialog if one is showing, else the activity. Native graphics mode lets drawing
 * produce real pixels.
 */
package bus.tickets.intrcity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Starts the app in its host: Robolectric builds MainApplication from the manifest, launches the
 * launcher activity, prints the texts (and the hints of empty fields) on screen and writes target/screen.png.
 * Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        val context = RuntimeEnvironment.getApplication()
        // The !! fails the test if the manifest declares no launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // Idling runs posted work, such as a dialog shown after creation, before the screen is
        // read.
        ShadowLooper.idleMainLooper()
        // A dialog has its own window, so a showing dialog is what gets captured; a dismissed
        // latest dialog is ignored.
        val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
            ?: activity.window.decorView
        println("${context.javaClass.name} started ${type.name}")
        printTexts(activity.window.decorView)
        // The dialog's texts are printed only when a dialog was chosen, so no tree is printed
        // twice.
        if (root !== activity.window.decorView) printTexts(root)
        // A bitmap cannot have zero size, so a root that is not laid out (0×0) gives a 1×1 image.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote target/screen.png")
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println("text: ${view.text}")
        // An empty field shows its hint instead, so the hint is printed. Hidden views are skipped.
        if (view is TextView && view.isShown && view.text.isEmpty() && !view.hint.isNullOrEmpty()) println("hint: ${view.hint}")
        // Depth-first, with children in layout order.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
