// Stand-in for the Connect SDK's MediaInfo (the SDK is not served): the media sent to a smart TV.
package com.connectsdk.core;

import java.util.ArrayList;
import java.util.List;

public class MediaInfo {
    private final String url;
    private final String mimeType;
    private String title;
    private String description;
    private final List<ImageInfo> images = new ArrayList<>();

    MediaInfo(String url, String mimeType) {
        this.url = url;
        this.mimeType = mimeType;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public static class Builder {
        private final MediaInfo info;

        public Builder(String url, String mimeType) {
            info = new MediaInfo(url, mimeType);
        }

        public Builder setTitle(String title) {
            info.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            info.description = description;
            return this;
        }

        public Builder setIcon(String iconUrl) {
            info.images.add(new ImageInfo(iconUrl));
            return this;
        }

        /**
         * This returns the one instance the setters edit, so later setter calls still change it.
         * The Connect SDK builds a new MediaInfo on each call.
         */
        public MediaInfo build() {
            return info;
        }
    }
}
