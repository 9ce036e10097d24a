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

import i.d.a.c.x.o_2;
import i.d.a.c.x.p;

import java.util.ArrayList;

public class SnackbarUtils {

    /**
     * Shows a snackbar with the message under the nearest suitable ancestor of view, or throws
     * IllegalArgumentException when the walk finds none.
     */
    public static void show(View view, String message, int duration, String actionText, View.OnClickListener actionClickListener, BaseTransientBottomBar.f<Snackbar> callback) {
        ViewGroup parent = null;
        int[] f = Snackbar.v;
        View current = view;

        // Walk upward. A CoordinatorLayout or the FrameLayout with id android.R.id.content ends
        // the search at once. Any other FrameLayout is only remembered, and a higher one replaces
        // it, so the outermost FrameLayout wins when neither stop is met.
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

                parent = (ViewGroup) current;
            }

            // A null view ends the loop after one pass with parent still null, which leads to the
            // exception below.
            if (current != null) {
                ViewParent parent1 = current.getParent();
                if (parent1 instanceof View) {
                    current = (View) parent1;
                } else {
                    current = null;
                }
            }
        } while (current != null);

        if (parent != null) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            TypedArray a = context.obtainStyledAttributes(Snackbar.v);
            // -1 marks an attribute the theme does not resolve.
            int backgroundTintAttr = a.getResourceId(0, -1);
            int backgroundOverlayColorAlphaAttr = a.getResourceId(1, -1);
            a.recycle();
            // The mtrl layout is used only when both attributes resolve; otherwise the design
            // layout is used.
            int inflaterId = backgroundTintAttr != -1 && backgroundOverlayColorAlphaAttr != -1 ? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include;
            SnackbarContentLayout content = (SnackbarContentLayout) inflater.inflate(inflaterId, parent, false);
            Snackbar snackbar = new Snackbar(context, parent, content, content);
            ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getMessageView().setText(message);
            snackbar.e = duration;
            // The action view is changed only when both text and listener are given. Empty text
            // hides it and clears its listener.
            if (actionText != null && actionClickListener != null) {
                TextView actionView = ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getActionView();
                if (TextUtils.isEmpty(actionText)) {
                    actionView.setVisibility(View.GONE);
                    actionView.setOnClickListener(null);
                    snackbar.u = false;
                } else {
                    snackbar.u = true;
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setText(actionText);
                    actionView.setOnClickListener(new o_2(snackbar, actionClickListener));
                }
            }
            if (callback != null) {
                // The callback list is created on first use.
                if (snackbar.m == null) {
                    snackbar.m = new ArrayList<>();
                }
                //noinspection unchecked
                snackbar.m.add(callback);
            }
            // Hand the snackbar to the manager so it is shown or queued
            p manager = p.b();
            int snackbarDuration = snackbar.i();
            p.b managerCallback = snackbar.o;
            synchronized (manager.a) {
                if (manager.c(managerCallback)) {
                    p.c currentRecord = manager.c;
                    currentRecord.b = snackbarDuration;
                    manager.b.removeCallbacksAndMessages(currentRecord);
                    manager.g(manager.c);
                } else {
                    if (manager.d(managerCallback)) {
                        manager.d.b = snackbarDuration;
                    } else {
                        manager.d = new p.c(snackbarDuration, managerCallback);
                    }
                    p.c currentRecord = manager.c;
                    // Dismiss the snackbar currently shown so the next one can appear
                    if (currentRecord == null || !manager.a(currentRecord, 4)) {
                        manager.c = null;
                        manager.h();
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
    }

}
