/*
 * Immutable holder that pairs the running service with the ProfileData it was started from.
 */
package app.vpn.service;

import app.config.ProfileData;

/** The profile that a running service was started with. */
public final class ProxyProfile {
    public final ProfileData profile;

    public ProxyProfile(ProfileData profile) {
        this.profile = profile;
    }
}
