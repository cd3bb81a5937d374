/** Stand-in for previewseekbar's PreviewLoader: asked for the preview at a position. */
package com.github.rubensousa.previewseekbar;

public interface PreviewLoader {
    void loadPreview(long position, long max);
}
