/*
 * Small helpers for debug logging under the caller's class name, for hiding the soft keyboard and
 * for testing whether an id is unset.
 */
package app.welmenex.android.utililty

import android.content.Context
import android.util.Log
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

object ViewUtils {

    fun printLog(caller: Any, message: String) {
        Log.d(caller.javaClass.simpleName, message)
    }

    fun hideKeyboard(fragment: Fragment) {
        // Does nothing once the fragment has no view.
        val view = fragment.view ?: return
        val manager = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * For example, "" and "0" are true, while "00" is false.
     */
    fun isEmptyOrZero(value: String): Boolean = value.isEmpty() || value == "0"
}
