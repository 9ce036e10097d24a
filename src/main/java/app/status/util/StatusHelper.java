package app.status.util;

/**
 * Held by the screens beside their other helpers; it carries no state or behaviour of its own.
 */
public class StatusHelper {
}
