/*
 * Scores a MediaFormat as an int; DEFAULT is one shared DefaultEvaluator.
 */
package app.ads;

public interface Evaluator {

    public static final Evaluator DEFAULT = new DefaultEvaluator();

    int evaluate(MediaFormat format);
}
