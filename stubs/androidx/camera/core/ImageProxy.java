// Stand-in for CameraX's ImageProxy: one camera frame, its size and rotation; close() hands it back.
package androidx.camera.core;

import camera.Image;

/**
 * CameraX's ImageProxy is an interface read through getters such as getWidth() and getImageInfo().
 * Here these are plain fields.
 */
public final class ImageProxy {
    public final Image image;
    public final int width;
    public final int height;
    public final Info imageInfo;
    public boolean closed;

    public ImageProxy(Image image, int width, int height, int rotationDegrees) {
        this.image = image;
        this.width = width;
        this.height = height;
        this.imageInfo = new Info(rotationDegrees);
    }

    /**
     * Only marks the frame. A CameraX ImageProxy's close releases the underlying image back to its
     * reader, and nothing is freed here.
     */
    public void close() {
        closed = true;
    }

    public static final class Info {
        private final int rotationDegrees;

        public Info(int rotationDegrees) {
            this.rotationDegrees = rotationDegrees;
        }

        public int getRotationDegrees() {
            return rotationDegrees;
        }
    }
}
