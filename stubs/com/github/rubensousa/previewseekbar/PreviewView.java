/**
 * Stand-in for previewseekbar's PreviewView interface and its preview change listener
 * (onStartPreview when a preview starts, onPreview on each change, onStopPreview when it stops).
 */
package com.github.rubensousa.previewseekbar;

/**
 * Only the listener is declared; the library's PreviewView also declares methods such as
 * getProgress and getMax.
 */
public interface PreviewView {
    interface OnPreviewChangeListener {
        void onStartPreview(PreviewView previewView, int progress);

        void onPreview(PreviewView previewView, int progress, boolean fromUser);

        void onStopPreview(PreviewView previewView, int progress);
    }
}
