/*
 * Binds the anfq_num_edittext layout, whose LinearLayout root holds an EditText and two TextViews
 * that bind finds by id and stores in final public fields.
 */
package com.elmerio.xichelapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elmerio.xichelapp.R;

public final class AnfqNumEdittextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvNumWExist;

  private AnfqNumEdittextBinding(@NonNull LinearLayout rootView, @NonNull EditText etContent,
      @NonNull TextView tvNum, @NonNull TextView tvNumWExist) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.tvNum = tvNum;
    this.tvNumWExist = tvNumWExist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnfqNumEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies only layout parameters unless attachToParent is true, in which case it must be
   * non-null for the addView below.
   */
  @NonNull
  public static AnfqNumEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.anfq_num_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks etContent, tvNum and tvNumWExist in that order; the first one missing is named in the
   * thrown NullPointerException, and a root that is not a LinearLayout fails the cast.
   */
  @NonNull
  public static AnfqNumEdittextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.etContent;
      EditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvNumWExist;
      TextView tvNumWExist = rootView.findViewById(id);
      if (tvNumWExist == null) {
        break missingId;
      }

      return new AnfqNumEdittextBinding((LinearLayout) rootView, etContent, tvNum, tvNumWExist);
    }
    // Reached only through a break, with id holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
