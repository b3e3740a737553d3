// Stand-in for the Appnext SDK's NativeAdRequest: holds the request's choices; with no network,
// nothing reads them.
package com.appnext.nativeads;

public class NativeAdRequest {
    public enum CachingPolicy { STATIC_ONLY, ALL }

    public enum CreativeType { STATIC_ONLY, ALL }

    public enum VideoLength { SHORT, LONG }

    public enum VideoQuality { LOW, HIGH }

    private CachingPolicy cachingPolicy;
    private CreativeType creativeType;
    private VideoLength videoLength;
    private VideoQuality videoQuality;

    public NativeAdRequest setCachingPolicy(CachingPolicy cachingPolicy) {
        this.cachingPolicy = cachingPolicy;
        return this;
    }

    public NativeAdRequest setCreativeType(CreativeType creativeType) {
        this.creativeType = creativeType;
        return this;
    }

    public NativeAdRequest setVideoLength(VideoLength videoLength) {
        this.videoLength = videoLength;
        return this;
    }

    public NativeAdRequest setVideoQuality(VideoQuality videoQuality) {
        this.videoQuality = videoQuality;
        return this;
    }
}
