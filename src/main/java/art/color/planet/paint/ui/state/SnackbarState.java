/*
 * The three states a snackbar can show: default, downloading and download failed.
 */
package art.color.planet.paint.ui.state;

public enum SnackbarState {
    DEFAULT,
    DOWNLOADING,
    DOWNLOAD_FAILED
}
