/*
 * Immutable ratio kept in lowest terms by the of factory, so equal ratios given in different units
 * compare equal. compareTo orders ratios by the float value x/y.
 */
package com.elmerio.xichelapp.view.cameraview;

/**
 * A width:height ratio in lowest terms, e.g. 4:3.
 */
public class AspectRatio implements Comparable<AspectRatio> {

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        int gcd = gcd(x, y);
        // gcd is 0 only when both inputs are 0, and the ratio is then kept as 0:0 rather than
        // divided by zero.
        if (gcd == 0) {
            return new AspectRatio(x, y);
        }
        // of(1920, 1080) divides by 120 and gives 16:9.
        return new AspectRatio(x / gcd, y / gcd);
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public float toFloat() {
        return y == 0 ? 0 : (float) x / y;
    }

    public boolean matches(Size size) {
        int gcd = gcd(size.getWidth(), size.getHeight());
        // The size is reduced the same way, so 1280x720 matches 16:9.
        return gcd != 0 && x == size.getWidth() / gcd && y == size.getHeight() / gcd;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && ((AspectRatio) o).x == x && ((AspectRatio) o).y == y;
    }

    @Override
    public int hashCode() {
        // Turns x by 16 bits and mixes it with y, so 4:3 and 3:4 hash differently.
        return y ^ ((x << (Integer.SIZE / 2)) | (x >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }

    @Override
    public int compareTo(AspectRatio another) {
        return Float.compare(toFloat(), another.toFloat());
    }
}
