/** Stand-in for ExoPlayer's DefaultExtractorsFactory; the stand-in player extracts nothing. */
package m4;

public final class e_2 {
}
