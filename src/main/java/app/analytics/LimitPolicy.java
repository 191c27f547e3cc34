/*
 * Marker interface with no members; ValueLimiter implements it.
 */
package app.analytics;

public interface LimitPolicy {
}
