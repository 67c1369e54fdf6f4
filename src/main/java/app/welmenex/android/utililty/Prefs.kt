/*
 * Reads and writes strings in one private SharedPreferences file. Writes use apply, so reads see a
 * new value at once while it reaches disk in the background.
 */
package app.welmenex.android.utililty

import android.content.Context
import android.content.SharedPreferences

object Prefs {

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /** The stored value, or "" when none is stored. */
    fun getString(context: Context, key: String): String = prefs(context).getString(key, "") ?: ""

    fun saveString(context: Context, key: String, value: String) {
        prefs(context).edit().putString(key, value).apply()
    }

    fun remove(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }
}
