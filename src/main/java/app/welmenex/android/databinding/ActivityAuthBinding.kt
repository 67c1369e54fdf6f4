/*
 * Binding for a layout with no variables and no observed fields, so every binding hook does
 * nothing.
 */
package app.welmenex.android.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** What the data-binding compiler generates for activity_auth.xml (no variables). */
class ActivityAuthBinding(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root, 0) {
    override fun executeBindings() {}
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    /**
     * Returning false tells the caller that no variable with that id exists here.
     */
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun hasPendingBindings() = false
    override fun invalidateAll() {}
}
