/** Stand-in for ExoPlayer's ExtractorMediaSource and its Factory: a source is just its URI. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource {
    public final Uri uri;

    private ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    public static final class Factory {
        /**
         * The data source factory is ignored, while ExoPlayer's source reads the media through it.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        /** Sets the extractors factory; nothing is extracted here. */
        public Factory setExtractorsFactory(DefaultExtractorsFactory extractorsFactory) {
            return this;
        }

        /** Creates the source for the URI. */
        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
