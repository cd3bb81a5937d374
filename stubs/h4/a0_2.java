/**
 * Stand-in for ExoPlayer's Player interface: listener registration, and the event listener whose
 * I is called with the tracks of each newly prepared source.
 */
package h4;

public interface a0_2 {
    void n(a_2 listener);

    interface a_2 {
        void I(a5.y_2 trackGroups, l5.g_2 trackSelections);
    }
}
