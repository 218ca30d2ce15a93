/*
 * Immutable width and height pair; the scaling methods return new instances.
 */
package egame.terminal.usersdk.database;

/**
 * Width and height of image
 */
public class ImageSize {
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Create new image size for the given rotation. Width and height are swapped when the rotation is not a multiple of 180 degrees.
     */
    public ImageSize(int srcWidth, int srcHeight, int rotation) {
        // 640x480 with rotation 90 gives 480x640, 180 leaves it unchanged, and -90 also swaps
        // because -90 % 180 is -90.
        final boolean flip = rotation % 180 != 0;
        width = flip ? srcHeight : srcWidth;
        height = flip ? srcWidth : srcHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ImageSize scaleDown(int sampleSize) {
        // Integer division truncates: 101x75 with sample size 2 gives 50x37, and a sample size of
        // 0 throws ArithmeticException.
        return new ImageSize(width / sampleSize, height / sampleSize);
    }

    public ImageSize scale(float scale) {
        // The cast truncates toward zero: 99 times 0.5 is 49.5, stored as 49.
        return new ImageSize((int) (width * scale), (int) (height * scale));
    }

    @Override
    public String toString() {
        // 9 is only the starting capacity; the builder grows for longer numbers.
        return new StringBuilder(9).append(width).append("x").append(height).toString();
    }
}
