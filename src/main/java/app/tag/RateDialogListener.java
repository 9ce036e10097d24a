package app.tag;

/**
 * Set on RateDialog as its rateListener; it declares no calls.
 */
public interface RateDialogListener {
}
