// Stand-in for the native-ads fork's MoPubStaticNativeAdRenderer, which draws MoPub's own native ads with a ViewBinder.
package pw.ioob.nativeads;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public ViewBinder getViewBinder() {
        return viewBinder;
    }
}
