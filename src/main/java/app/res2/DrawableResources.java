/*
 * Holds fixed integer ids of drawable resources as compile-time constants; each value must match
 * the id in the app's resource table, or lookups load the wrong image or fail.
 */
package app.res2;

/**
 * Drawable resources.
 */
public abstract class DrawableResources {

    
    public static final int ic_domain_ok = 2131558443;

    
    public static final int ic_free = 2131558450;

    
    public static final int ic_launcher = 2131558472;

    
    public static final int ic_launcher_round = 2131558473;

    
    public static final int ic_pro = 2131558498;

    
    public static final int ic_status_logo = 2131558511;

    
    public static final int main_bg = 2131558526;

    
    public static final int splash_logo = 2131558542;
}
