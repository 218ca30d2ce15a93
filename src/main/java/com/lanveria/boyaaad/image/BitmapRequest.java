package com.lanveria.boyaaad.image;

/**
 * A plain GET of one image url.
 */
public class BitmapRequest {
    public final String uri;

    public BitmapRequest(String uri) {
        this.uri = uri;
    }
}
