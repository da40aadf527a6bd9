// Stand-in for Facebook Audience Network 4.x (com.facebook.ads; not served by a registry here), written
// from the project's calls: what every ad is.
package com.facebook.ads;

/**
 * Declares no methods in this stub; Audience Network's Ad declares destroy().
 */
public interface Ad {
}
