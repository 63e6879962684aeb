/*
 * Immutable width/height pair with value equality, where compareTo orders sizes by pixel area.
 */
package com.elmerio.xichelapp.view.cameraview;

/**
 * A picture or preview size in pixels, ordered by area.
 */
public class Size implements Comparable<Size> {

    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Size && ((Size) o).width == width && ((Size) o).height == height;
    }

    @Override
    public int hashCode() {
        // The 16-bit halves of width are swapped before the XOR so that mirrored sizes differ: 2x3
        // hashes to 131075 and 3x2 to 196610.
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

    @Override
    public int compareTo(Size another) {
        // Only area counts, so 4x3 and 2x6 compare as 0 (both are 12) even though equals calls
        // them different.
        return width * height - another.width * another.height;
    }
}
