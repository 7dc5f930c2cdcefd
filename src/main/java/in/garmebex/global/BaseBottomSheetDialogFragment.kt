package `in`.garmebex.global

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets: once the view exists it runs the subclass's hooks in one fixed
 * order (init, initControl, bindData, setListeners, setClickListeners); each hook is empty here.
 */
open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /** True when the sheet has no host activity, or the host is finishing or destroyed. */
    val isFinishingOrDestroyed: Boolean
        get() = activity?.let { it.isFinishing || it.isDestroyed } ?: true

    /**
     * super runs first, then the hooks in fixed order, so each hook can rely on the earlier ones
     * having run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        initControl()
        bindData()
        setListeners()
        setClickListeners()
    }

    protected open fun init() {}

    protected open fun initControl() {}

    protected open fun bindData() {}

    protected open fun setListeners() {}

    protected open fun setClickListeners() {}

    /**
     * Does nothing until the dialog exists, that is, before onCreateDialog has run.
     */
    fun setDraggable(draggable: Boolean) {
        (dialog as? BottomSheetDialog)?.behavior?.isDraggable = draggable
    }

    /**
     * No effect while the dialog is null.
     */
    fun setTouchOutsideEnabled(enabled: Boolean) {
        dialog?.setCanceledOnTouchOutside(enabled)
    }
}
