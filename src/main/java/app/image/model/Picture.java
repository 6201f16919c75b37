package app.image.model;

/**
 * A watch-face picture handed to WatchFaceView.setWatchFace, which does not read it.
 */
public class Picture {
}
