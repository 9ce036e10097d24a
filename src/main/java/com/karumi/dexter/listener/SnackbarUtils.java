/*
 * Shows a Snackbar for a view after checking that a suitable container sits above it. It walks up
 * the view's parents and stops at the first CoordinatorLayout or at the FrameLayout holding the
 * window content. Otherwise it remembers the last FrameLayout it passed. If the walk finds none of
 * these, it throws instead of showing anything.
 */
package com.karumi.dexter.listener;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.karumi.dexter.R;


import java.util.ArrayList;

public class SnackbarUtils {

    public static void show(View view, String message, int duration, String actionText, View.OnClickListener actionClickListener, BaseTransientBottomBar.BaseCallback<Snackbar> callback) {
        ViewGroup parent = null;
        View current = view;

        // The walk ends when a parent is not itself a View, as at the top of the hierarchy. For a
        // null view it ends after one pass and throws.
        do {
            if (current instanceof CoordinatorLayout) {
                parent = (ViewGroup) current;
                break;
            }

            if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    parent = (ViewGroup) current;
                    break;
                }

                // A plain FrameLayout is kept, but the walk goes on, so a FrameLayout higher up
                // replaces it.
                parent = (ViewGroup) current;
            }

            if (current != null) {
                ViewParent parent1 = current.getParent();
                if (parent1 instanceof View) {
                    current = (View) parent1;
                } else {
                    current = null;
                }
            }
        } while (current != null);

        // The container found only decides between showing and throwing, because the Snackbar
        // itself is made from the original view.
        if (parent != null) {
            Snackbar snackbar = Snackbar.make(view, message, duration);
            if (actionText != null && actionClickListener != null) {
                snackbar.setAction(actionText, actionClickListener);
            }
            if (callback != null) {
                snackbar.addCallback(callback);
            }
            // Hand the snackbar to the manager so it is shown or queued
            snackbar.show();
        } else {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
    }

}
