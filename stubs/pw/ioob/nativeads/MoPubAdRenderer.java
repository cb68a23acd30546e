// Stand-in for the native-ads fork's MoPubAdRenderer: draws one network's native ads.
package pw.ioob.nativeads;

public interface MoPubAdRenderer {
    ViewBinder getViewBinder();
}
