/**
 * Stand-in for materialiconlib's MaterialDrawableBuilder, only for its icon values (b_2), each
 * with a plain text glyph that MaterialIconView draws.
 */
package net.steamcrafted.materialiconlib;

public final class a_2 {
    public enum b_2 {
        SHUFFLE("\u21C4"), REPEAT("\u21BB"), REPEAT_ONCE("\u21BB1"), REPEAT_OFF("\u2192");

        final String glyph;

        b_2(String glyph) {
            this.glyph = glyph;
        }
    }
}
