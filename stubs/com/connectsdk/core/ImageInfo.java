// Stand-in for the Connect SDK's ImageInfo: an image of a MediaInfo, such as its icon.
package com.connectsdk.core;

public class ImageInfo {
    private final String url;

    public ImageInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
