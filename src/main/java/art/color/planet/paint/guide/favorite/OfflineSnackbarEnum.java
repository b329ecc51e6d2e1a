/*
 * Three plain states (default, downloading, download failed) with no attached data.
 */
package art.color.planet.paint.guide.favorite;

public enum OfflineSnackbarEnum {
    DEFAULT, DOWNLOADING, DOWNLOAD_FAILED
}
