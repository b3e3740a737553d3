// Stand-in for the Audience Network SDK's Ad: what every ad callback names as its source.
package com.facebook.ads;

public interface Ad {
}
