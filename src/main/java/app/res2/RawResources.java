/*
 * Holds the id of one raw resource as a compile-time constant.
 */
package app.res2;

/**
 * Raw resources.
 */
public abstract class RawResources {

    
    public static final int china_ip_list = 2131689472;
}
