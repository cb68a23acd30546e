// Stand-in for the native-ads fork's FacebookAdRenderer, which draws Facebook Audience Network's native ads with a ViewBinder.
package pw.ioob.nativeads;

public class FacebookAdRenderer implements MoPubAdRenderer {
    private final ViewBinder viewBinder;

    public FacebookAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public ViewBinder getViewBinder() {
        return viewBinder;
    }
}
