/*
 * Ad protocols: getAdResponse builds a VMAP response for VMAP and an error response for anything
 * else.
 */
package com.brightcove.player.onceux;

public enum ProtocolType {
    UNSUPPORTED,
    VMAP
}
