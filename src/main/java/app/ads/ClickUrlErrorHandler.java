package app.ads;

/**
 * Stateless singleton that maps a click attestation failure to a fixed fallback token.
 */
public final class ClickUrlErrorHandler implements ErrorHandler {
    
    public static final ClickUrlErrorHandler INSTANCE = new ClickUrlErrorHandler();
    
    private ClickUrlErrorHandler() {
    }

    @Override
    public final Object apply(Object object){
        Throwable e = (Throwable)object;
        // Report the failure only when the flag allows it; the fallback token is returned either way.
        if (ClickFlags.REPORT_ATTESTATION_ERRORS.getValue().booleanValue()) {
            x3.AdRuntime.getErrorReporter().report(e, "prepareClickUrl.attestation1");
        }
        return "failure_click_attok";
    }
}
