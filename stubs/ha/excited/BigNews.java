// Stand-in for the BigNews binary-patch library (ha.excited): not the maker's code, written from the app's callers.
// Applying a binary diff is not available in this build: make() writes nothing and answers false, and
// the app then downloads the full package instead.
package ha.excited;

public final class BigNews {
    private BigNews() {
    }

    /** Builds newPath from oldPath and the patch at patchPath; false when it was not made. */
    public static boolean make(String oldPath, String newPath, String patchPath) {
        return false;
    }
}
