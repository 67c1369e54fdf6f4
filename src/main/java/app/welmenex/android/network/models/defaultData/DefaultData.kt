/*
 * Default-data reply, of which only an optional app name is read.
 */
package app.welmenex.android.network.models.defaultData

data class DefaultData(val app_name: String?)
