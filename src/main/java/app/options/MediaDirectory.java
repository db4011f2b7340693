package app.options;

/**
 * Public media directory a saved video goes to (MediaFileSaver): Pictures, Downloads or Movies.
 */
public enum MediaDirectory {
    PICTURES,
    DOWNLOADS,
    MOVIES
}
