/*
 * One tracked face for FaceTracker.updateTracks. x and y are its centre in bitmap pixels, radius
 * is the latest eye distance, and createdAt and lastSeen are in milliseconds.
 */
package app.signage;

public final class TrackedFace {
    public final long createdAt;
    public float x;
    public float y;
    public float radius;
    public long lastSeen;
    public boolean confirmed;

    public TrackedFace(float x, float y, float radius, long now, long lastSeen) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.createdAt = now;
        this.lastSeen = lastSeen;
    }
}
