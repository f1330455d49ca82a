/*
 * Shows a long Snackbar on a given View with its background tinted in an error, warning or success
 * colour resource; the three methods run the same steps and differ only in that colour.
 */
package com.ixnonix.ihf.utils;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.ixnonix.ihf.R;

/**
 * Helper class that can be used to show snack bar messages
 */
public class SnackbarHelper {

    public static void showErrorMessage(Context mContext , View view, String message) {
        // If either the context or the view is null, nothing is shown and no exception is thrown.
        if (view != null && mContext != null) {

            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            View mView = snackbar.getView();
            // This colours the whole snackbar view, not just its text; ContextCompat resolves the
            // colour resource through the given context.
            mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorError));
            snackbar.show();
        }
    }

    public static void showWarningMessage(Context mContext ,View view, String message) {
        if (mContext != null && view != null) {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            View mView = snackbar.getView();
            mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWarning));
            snackbar.show();
        }
    }

    public static void showSuccessMessage(Context mContext ,View view, String message) {
        if (mContext != null && view != null) {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            View mView = snackbar.getView();
            mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorSuccess));
            snackbar.show();
        }
    }
}
