package app.permission.presenter;

/**
 * The view side that a presenter drives.
 */
public interface BaseView {
}
