/*
 * Adds nothing to ServiceHost; implementers provide every ServiceHost method.
 */
package app.vpn.service;

public interface ServiceContext extends ServiceHost {}
