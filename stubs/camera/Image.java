// Stand-in for android.media.Image as CameraX hands it on: a pixel format and its planes.
package camera;

import java.nio.ByteBuffer;

/**
 * Unlike android.media.Image, this has no width, height, timestamp or close(), so it is never
 * released and getPlanes() cannot fail on a closed image.
 */
public final class Image {
    private final int format;
    private final Plane[] planes;

    public Image(int format, Plane... planes) {
        this.format = format;
        this.planes = planes;
    }

    public int getFormat() {
        return format;
    }

    public Plane[] getPlanes() {
        return planes;
    }

    public static final class Plane {
        private final ByteBuffer buffer;
        private final int rowStride;
        private final int pixelStride;

        public Plane(ByteBuffer buffer, int rowStride, int pixelStride) {
            this.buffer = buffer;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        public ByteBuffer getBuffer() {
            return buffer;
        }

        public int getRowStride() {
            return rowStride;
        }

        public int getPixelStride() {
            return pixelStride;
        }
    }
}
