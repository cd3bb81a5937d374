/** Stand-in for Facebook Audience Network's Ad interface. */
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad.
 */
public interface Ad {
}
