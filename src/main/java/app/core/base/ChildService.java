package app.core.base;

/**
 * Empty abstract base; subclasses share only the type, with no state or behavior.
 */
public abstract class BaseResult2
{
    public int priority;

}
