/*
 * Aliases the generated R.styleable arrays as constants of this class, so custom views can read
 * their attribute arrays through Styleable. Each field holds a reference to the same array object
 * as R, not a copy.
 */
package app.res;

import app.R;

/**
 * The styleable attribute arrays the custom views read, by the names they use.
 */
public final class Styleable {
    public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
    public static final int[] DateSelectView = R.styleable.DateSelectView;
    public static final int[] ProgressBar = R.styleable.ProgressBar;
    public static final int[] ProgressCircle = R.styleable.ProgressCircle;
    public static final int[] ThemeTextView = R.styleable.ThemeTextView;
    public static final int[] ToolbarTextView = R.styleable.ToolbarTextView;
    public static final int[] TrajectoryView = R.styleable.TrajectoryView;
    public static final int[] pointer_view = R.styleable.pointer_view;

    private Styleable() {
    }
}
