package app.tag;

/**
 * Set on RateDialog as its callback; it declares no calls.
 */
public interface RateDialogCallback {
}
