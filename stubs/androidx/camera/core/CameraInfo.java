// Stand-in for a CameraX camera and its info: the id and lens facing that Android's CameraManager gives.
package androidx.camera.core;

public final class CameraInfo {
    public final String id;
    public final Integer lensFacing;

    public CameraInfo(String id, Integer lensFacing) {
        this.id = id;
        this.lensFacing = lensFacing;
    }

    public CameraInfo getInfo() {
        return this;
    }
}
