/*
 * Field-less target for the admin logout reply, whose content is not used.
 */
package app.welmenex.android.network.models.adminLogout

class EmptyClass
