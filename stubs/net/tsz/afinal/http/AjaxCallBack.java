// Stand-in for afinal (net.tsz.afinal): not the maker's code, written from the app's callers.
// The callback FinalHttp reports to, on the main thread; the app overrides the methods it needs.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /** Progress of a transfer: count is the total (or -1 when unknown), current the bytes done. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status of an answer that is not 2xx, or 0 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
