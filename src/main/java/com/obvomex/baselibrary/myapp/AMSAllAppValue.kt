/*
 * One app in the admin's list, with its credentials and name.
 */
package com.obvomex.baselibrary.myapp

data class AMSAllAppValue(
    val client_id: String?,
    val client_secret: String?,
    val app_name: String?
)
