/*
 * Shared AppCompatActivity superclass for the app's activities; it adds no behaviour.
 */
package app.welmenex.android.base

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity()
