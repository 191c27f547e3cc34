/*
 * Empty abstract class that declares no fields or methods.
 */
package app.dialogs;

public abstract class DialogMarker {

}
