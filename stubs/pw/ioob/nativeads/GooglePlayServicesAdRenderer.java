// Stand-in for the native-ads fork's GooglePlayServicesAdRenderer, which draws Google's native ads with a ViewBinder.
package pw.ioob.nativeads;

public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {
    private final ViewBinder viewBinder;

    public GooglePlayServicesAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public ViewBinder getViewBinder() {
        return viewBinder;
    }
}
