// Stand-in for AdSlot (com.bytedance.sdk.openadsdk, Pangle ad SDK), which no registry serves: an ad request's
// settings, kept as given.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {

    /**
     * The no-ad loaders in these stubs never read these fields, so they shape no request, while
     * the SDK builds each ad request from them.
     */
    final String codeId;
    final int downloadType;
    final float expressViewWidth;
    final float expressViewHeight;
    final boolean supportDeepLink;
    final int orientation;
    final int adCount;
    final int imageWidth;
    final int imageHeight;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        downloadType = builder.downloadType;
        expressViewWidth = builder.expressViewWidth;
        expressViewHeight = builder.expressViewHeight;
        supportDeepLink = builder.supportDeepLink;
        orientation = builder.orientation;
        adCount = builder.adCount;
        imageWidth = builder.imageWidth;
        imageHeight = builder.imageHeight;
    }

    public static class Builder {
        private String codeId;
        private int downloadType;
        private float expressViewWidth;
        private float expressViewHeight;
        private boolean supportDeepLink;
        private int orientation;
        private int adCount = 1;
        private int imageWidth;
        private int imageHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setDownloadType(int downloadType) {
            this.downloadType = downloadType;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressViewWidth = width;
            this.expressViewHeight = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
