/*
 * Holds only a public int priority, 0 until a subclass sets it.
 */
package app.core.base;

/**
 * Base of the core service's child services, which it visits in order of priority.
 */
public abstract class ChildService
{
    public int priority;

}
