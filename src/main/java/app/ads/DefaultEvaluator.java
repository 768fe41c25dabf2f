package app.ads;

/**
 * Evaluator used where no other is supplied. No decoder is known to it, so it reports every
 * format unsupported (0).
 */
public final class DefaultEvaluator implements Evaluator {

    @Override
    public int evaluate(MediaFormat format) {
        // Every format gives 0, null included, because the format is never read.
        return 0;
    }
}
