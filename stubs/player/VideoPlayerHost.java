// Stand-in for media3's ExoPlayer interface, as the video player plugin hands the player on.
package player;

public interface VideoPlayerHost {
}
