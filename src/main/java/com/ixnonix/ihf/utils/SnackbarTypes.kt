/*
 * Lists three outcome kinds for a snackbar message.
 */
package com.ixnonix.ihf.utils

enum class SnackbarTypes {

    SUCCESS,

    ERROR,

    WARING

}
