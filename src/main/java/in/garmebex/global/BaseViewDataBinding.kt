package `in`.garmebex.global

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * Base of the hand-written binding classes (the databinding compiler does not run in this build):
 * a binding with no variables binds nothing; one with variables overrides bind.
 */
abstract class BaseViewDataBinding(component: DataBindingComponent?, root: View, localFieldCount: Int = 0) :
        ViewDataBinding(component, root, localFieldCount) {

    /**
     * Tags the root view with this binding, so the binding can be looked up from its view.
     */
    init {
        setRootTag(root)
    }

    /**
     * Throws at once when the layout has no view with this id, instead of failing later on a null.
     */
    protected fun <T : View> view(id: Int): T = root.findViewById<T>(id)!!

    /**
     * Starts true, so the first executeBindings always binds.
     */
    private var dirty = true

    /** Shows the bound values on the views; runs whenever a bound value changed. */
    protected open fun bind() {}

    /**
     * Any observed change marks the binding stale; returning true asks for a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        dirty = true
        return true
    }

    override fun setVariable(variableId: Int, value: Any?) = false

    override fun executeBindings() {
        dirty = false
        bind()
    }

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun hasPendingBindings() = dirty
}
