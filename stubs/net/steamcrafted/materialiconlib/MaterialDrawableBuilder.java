/**
 * Stand-in for materialiconlib's MaterialDrawableBuilder, only for its icon values (IconValue), each
 * with a plain text glyph that MaterialIconView draws.
 */
package net.steamcrafted.materialiconlib;

public final class MaterialDrawableBuilder {
    public enum IconValue {
        SHUFFLE("\u21C4"), REPEAT("\u21BB"), REPEAT_ONCE("\u21BB1"), REPEAT_OFF("\u2192");

        final String glyph;

        IconValue(String glyph) {
            this.glyph = glyph;
        }
    }
}
