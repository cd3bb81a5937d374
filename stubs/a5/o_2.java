/** Stand-in for ExoPlayer's ExtractorMediaSource and its Factory (b_2): a source is just its URI. */
package a5;

import android.net.Uri;

public final class o_2 {
    public final Uri uri;

    private o_2(Uri uri) {
        this.uri = uri;
    }

    public static final class b_2 {
        public b_2(n5.k_2.a_2 dataSourceFactory) {
        }

        /** Sets the extractors factory; nothing is extracted here. */
        public b_2 b(m4.e_2 extractorsFactory) {
            return this;
        }

        /** Creates the source for the URI. */
        public o_2 a(Uri uri) {
            return new o_2(uri);
        }
    }
}
