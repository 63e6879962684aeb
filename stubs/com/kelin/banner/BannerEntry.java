// Stand-in for the kelin banner library (com.kelin.banner): not the maker's code, written from the app's callers.
// One page of a BannerView: it makes its own view.
package com.kelin.banner;

import android.view.View;
import android.view.ViewGroup;

public interface BannerEntry<T> {
    View onCreateView(ViewGroup parent);
}
