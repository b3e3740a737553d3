// Stand-in for the AdMob SDK's MediaContent: the media of a native ad; the stand-in's ads have no
// image or video, so it carries nothing.
package com.google.android.gms.ads;

public interface MediaContent {
}
