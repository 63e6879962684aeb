// Stand-in for the kelin banner library (com.kelin.banner): not the maker's code, written from the app's callers.
// A banner page that shows an image; getImageUrl gives its address.
package com.kelin.banner;

public abstract class SimpleBannerEntry<T> implements BannerEntry<T> {
    public abstract T getImageUrl();
}
