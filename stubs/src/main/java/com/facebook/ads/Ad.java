// Stand-in for Facebook Audience Network's Ad (the ad service is not rebuilt): the type the
// AdListener callbacks hand over.
package com.facebook.ads;

public interface Ad {
}
