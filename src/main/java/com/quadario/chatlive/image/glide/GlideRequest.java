/*
 * A Glide request (RequestBuilder) that adds the app's default options. Those options return a
 * GlideRequest again, so a caller can hold the request and call into later. Everything else
 * (placeholder, error, transform, into) is Glide's own.
 */
package com.quadario.chatlive.image.glide;

import com.bumptech.glide.RequestBuilder;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    // Copies the other builder's model and options; Glide's builders return themselves or a
    // clone, so the results below stay GlideRequest.
    GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Scales the image to fill the view and crops what overflows (center crop).
     */
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> applyDefaultOptions() {
        return (GlideRequest<TranscodeType>) centerCrop();
    }
}
