/** Stand-in for Facebook Audience Network's CacheFlag: what an ad load would cache. */
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
