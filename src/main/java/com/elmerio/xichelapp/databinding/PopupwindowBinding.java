/*
 * Wraps the popupwindow layout, whose root LinearLayout is exposed both through getRoot and as the
 * popuplayout field. bind looks up no children by id, so it cannot fail on a missing id. It
 * rejects only a null root or a root that is not a LinearLayout.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;

import java.util.Objects;

public final class PopupwindowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout popuplayout;

    private PopupwindowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout popuplayout) {
        this.rootView = rootView;
        this.popuplayout = popuplayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupwindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so bind receives this layout's root rather than the parent.
        View root = inflater.inflate(R.layout.popupwindow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupwindowBinding bind(@NonNull View rootView) {
        // A null rootView fails here with a NullPointerException whose message is "rootView",
        // before the casts below.
        Objects.requireNonNull(rootView, "rootView");

        // popuplayout is the root itself, not a child, and the cast throws ClassCastException for
        // a root of any other class.
        LinearLayout popuplayout = (LinearLayout) rootView;

        return new PopupwindowBinding((LinearLayout) rootView, popuplayout);
    }
}
