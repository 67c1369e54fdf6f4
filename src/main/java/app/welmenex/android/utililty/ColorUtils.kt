/*
 * Holds the status bar height for the whole process; it is zero until set.
 */
package app.welmenex.android.utililty

object ColorUtils {
    /** Height of the status bar, set from the window insets in MainActivity. */
    var statusHeight = 0
}
