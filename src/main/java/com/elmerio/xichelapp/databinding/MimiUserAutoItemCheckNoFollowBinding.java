/*
 * Binds the mimi_user_auto_item_check_no_follow layout, whose root is a RelativeLayout, to one
 * image view and one text view. inflate delegates to bind, which looks up
 * iv_select_right_for_no_follow and then tv_msg_no_follow. On the first id missing it throws a
 * NullPointerException naming it; otherwise it returns a binding whose fields are all non-null.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;

public final class MimiUserAutoItemCheckNoFollowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivSelectRightForNoFollow;

    @NonNull
    public final TextView tvMsgNoFollow;

    private MimiUserAutoItemCheckNoFollowBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivSelectRightForNoFollow, @NonNull TextView tvMsgNoFollow) {
        this.rootView = rootView;
        this.ivSelectRightForNoFollow = ivSelectRightForNoFollow;
        this.tvMsgNoFollow = tvMsgNoFollow;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MimiUserAutoItemCheckNoFollowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MimiUserAutoItemCheckNoFollowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so bind receives this layout's root; attaching to parent is
        // done separately below.
        View root = inflater.inflate(R.layout.mimi_user_auto_item_check_no_follow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MimiUserAutoItemCheckNoFollowBinding bind(@NonNull View rootView) {
        // Holds the id being looked up; if only tv_msg_no_follow is absent, the first lookup
        // passes and the message names tv_msg_no_follow.
        int id;
        missingId: {
            id = R.id.iv_select_right_for_no_follow;
            // Searches rootView and its subtree; a matching view of another class makes the cast
            // throw ClassCastException.
            ImageView ivSelectRightForNoFollow = (ImageView) rootView.findViewById(id);
            if (ivSelectRightForNoFollow == null) {
                break missingId;
            }

            id = R.id.tv_msg_no_follow;
            TextView tvMsgNoFollow = (TextView) rootView.findViewById(id);
            if (tvMsgNoFollow == null) {
                break missingId;
            }

            // Both lookups succeeded here; the RelativeLayout cast still rejects a root of any
            // other class.
            return new MimiUserAutoItemCheckNoFollowBinding((RelativeLayout) rootView, ivSelectRightForNoFollow,
                    tvMsgNoFollow);
        }
        // The id is converted to its resource name so the message names the view that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
