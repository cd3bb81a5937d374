/** Stand-in for material-dialogs' DialogAction: which button was pressed. */
package k1;

public enum b_2 {
    POSITIVE, NEGATIVE
}
