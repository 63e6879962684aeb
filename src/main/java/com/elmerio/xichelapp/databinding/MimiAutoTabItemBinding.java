/*
 * Binds the mimi_auto_tab_item layout, whose root is a MimiConstraintLayout, to two children and
 * to the root itself. The root is exposed both through getRoot and as clGroup. bind looks up only
 * group_line and group_title by id and throws a NullPointerException naming whichever is first
 * missing.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xiche.base.view.MimiAppCompatTextView;
import com.elmerio.xiche.base.view.MimiConstraintLayout;
import com.elmerio.xichelapp.R;

public final class MimiAutoTabItemBinding implements ViewBinding {
    @NonNull
    private final MimiConstraintLayout rootView;

    /**
     * Refers to the same object as rootView, because bind passes the cast root for both.
     */
    @NonNull
    public final MimiConstraintLayout clGroup;

    @NonNull
    public final View groupLine;

    @NonNull
    public final MimiAppCompatTextView groupTitle;

    private MimiAutoTabItemBinding(@NonNull MimiConstraintLayout rootView,
            @NonNull MimiConstraintLayout clGroup, @NonNull View groupLine,
            @NonNull MimiAppCompatTextView groupTitle) {
        this.rootView = rootView;
        this.clGroup = clGroup;
        this.groupLine = groupLine;
        this.groupTitle = groupTitle;
    }

    @Override
    @NonNull
    public MimiConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MimiAutoTabItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MimiAutoTabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.mimi_auto_tab_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MimiAutoTabItemBinding bind(@NonNull View rootView) {
        // Always assigned before any break can occur, since the first break follows the group_line
        // lookup.
        int id;
        missingId: {
            // No lookup is done for clGroup: the root view itself is the group, so a root of
            // another class throws ClassCastException here before any id is checked.
            MimiConstraintLayout clGroup = (MimiConstraintLayout) rootView;

            id = R.id.group_line;
            // Kept as a plain View with no cast, so a view of any class with this id is accepted.
            View groupLine = rootView.findViewById(id);
            if (groupLine == null) {
                break missingId;
            }

            id = R.id.group_title;
            // The cast fails with ClassCastException if group_title exists but is not a
            // MimiAppCompatTextView.
            MimiAppCompatTextView groupTitle = (MimiAppCompatTextView) rootView.findViewById(id);
            if (groupTitle == null) {
                break missingId;
            }

            return new MimiAutoTabItemBinding((MimiConstraintLayout) rootView, clGroup, groupLine, groupTitle);
        }
        // Maps the id left by the failing lookup back to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
