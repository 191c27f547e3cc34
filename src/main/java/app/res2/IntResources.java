/*
 * Compile-time constant ids for three resources, which must match the app's resource table.
 */
package app.res2;

/**
 * Integer resources.
 */
public abstract class IntResources {

    
    public static final int answer = 2130903040;

    
    public static final int bypass_private_route = 2130903041;

    
    public static final int question = 2130903044;
}
