// Stand-in for CameraX's ImageProcessingUtil: a frame's planes into a Bitmap.
package androidx.camera.core;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import camera.Image;

public final class ImageProcessingUtil {
    // YUV_420_888: a Y plane and U, V planes at half resolution, to ARGB.
    public static Bitmap convertYUVToBitmap(ImageProxy frame) {
        // No format check here, unlike CameraX's convertYUVToBitmap, which throws
        // IllegalArgumentException for an image that is not YUV_420_888 and converts in native
        // code. This stub converts each pixel in Java.
        Image.Plane[] planes = frame.image.getPlanes();
        int[] argb = new int[frame.width * frame.height];
        for (int y = 0; y < frame.height; y++) {
            for (int x = 0; x < frame.width; x++) {
                int luma = planes[0].getBuffer().get(y * planes[0].getRowStride() + x * planes[0].getPixelStride()) & 0xff;
                int u = (planes[1].getBuffer().get(y / 2 * planes[1].getRowStride() + x / 2 * planes[1].getPixelStride()) & 0xff) - 128;
                int v = (planes[2].getBuffer().get(y / 2 * planes[2].getRowStride() + x / 2 * planes[2].getPixelStride()) & 0xff) - 128;
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344f * u - 0.714f * v);
                int b = clamp(luma + 1.772f * u);
                argb[y * frame.width + x] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(argb, frame.width, frame.height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    // RGBA_8888 rows of the given stride into the bitmap.
    public static void copyByteBufferToBitmap(Bitmap bitmap, ByteBuffer rgba, int stride) {
        // CameraX does this copy in native code. Here each row's first width*4 bytes are sliced
        // out at row*stride in Java: width 3 with stride 16 keeps bytes 0–11, then 16–27.
        int rowBytes = bitmap.getWidth() * 4;
        ByteBuffer rows = ByteBuffer.allocate(rowBytes * bitmap.getHeight());
        for (int row = 0; row < bitmap.getHeight(); row++) {
            ByteBuffer line = rgba.duplicate();
            line.position(row * stride).limit(row * stride + rowBytes);
            rows.put(line);
        }
        rows.rewind();
        bitmap.copyPixelsFromBuffer(rows);
    }
}
