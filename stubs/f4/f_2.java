/**
 * Stand-in for previewseekbar's PreviewView interface, its preview change listener (a_2: d when a
 * preview starts, r on each change, i when it stops) and its preview loader.
 */
package f4;

public interface f_2 {
    interface a_2 {
        void d(f_2 previewView, int progress);

        void r(f_2 previewView, int progress, boolean fromUser);

        void i(f_2 previewView, int progress);
    }

    interface PreviewLoader {
        void loadPreview(long position, long max);
    }
}
