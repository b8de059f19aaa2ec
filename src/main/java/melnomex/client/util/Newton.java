/*
 * Newton divided-difference interpolation: makeTable builds the coefficients and interpolate
 * evaluates them.
 */
package melnomex.client.util;

public final class Newton {
    public static double interpolate(double f, double xy[], double fd[]) {
        double result = fd[xy.length - 1];
        for (int i = xy.length - 2; i >= 0; i--) {
            result = result * (f - xy[i]) + fd[i];
        }
        return result;
    }

    /**
     * Overwrites fd in place. Example: nodes {0, 1} with values {1, 3} give {1, 2}, so interpolate
     * yields 2f+1.
     */
    public static double[] makeTable(double xy[], double fd[]) {
        double result[] = new double[xy.length];
        for (int i = 0; i < xy.length; i++) {
            for (int j = i - 1; j >= 0; j--) {
                fd[j] = (fd[j + 1] - fd[j]) / (xy[i] - xy[j]);
            }
            result[i] = fd[0];
        }
        return result;
    }
}
