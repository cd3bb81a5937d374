/** Stand-in for ExoPlayer's DataSource interface, only for its Factory (a_2). */
package n5;

public interface k_2 {
    interface a_2 {
    }
}
