/* Stand-in for Fabric's Kit base class (the Fabric SDK cannot run here). */
package io.fabric.sdk.android;

public abstract class Kit {
}
