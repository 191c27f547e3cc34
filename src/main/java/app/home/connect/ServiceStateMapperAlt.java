/*
 * Uses the same mapping as STATE_CASES_WITH_STOPPING in ServiceStateMapper: Connecting 1,
 * Connected 2, Stopping 3, Stopped 4, and any other state 0.
 */
package app.home.connect;

import com.proxy.core.bg.BaseService;

// Switch case indices for the service states
public abstract class ServiceStateMapperAlt {
    public static final int[] STATE_CASES = new int[BaseService.State.values().length];

    static {
        STATE_CASES[BaseService.State.Connecting.ordinal()] = 1;
        STATE_CASES[BaseService.State.Connected.ordinal()] = 2;
        STATE_CASES[BaseService.State.Stopping.ordinal()] = 3;
        STATE_CASES[BaseService.State.Stopped.ordinal()] = 4;
    }
}
