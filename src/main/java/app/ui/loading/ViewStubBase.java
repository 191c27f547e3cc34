/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.ui.loading;

public abstract class ViewStubBase {}
