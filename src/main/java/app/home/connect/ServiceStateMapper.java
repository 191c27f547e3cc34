/*
 * Maps service states to small case numbers for switch statements. Each array is indexed by a
 * state's ordinal, and any state not set below keeps Java's default of 0.
 */
package app.home.connect;

import com.proxy.core.bg.BaseService;

// Switch case indices for the service states
public abstract class ServiceStateMapper {
    public static final int[] STATE_CASES = new int[BaseService.State.values().length];
    /**
     * Same as STATE_CASES, except that case 3 is Stopping instead of Idle.
     */
    public static final int[] STATE_CASES_WITH_STOPPING;

    static {
        STATE_CASES[BaseService.State.Connecting.ordinal()] = 1;
        STATE_CASES[BaseService.State.Connected.ordinal()] = 2;
        STATE_CASES[BaseService.State.Idle.ordinal()] = 3;
        STATE_CASES[BaseService.State.Stopped.ordinal()] = 4;
        STATE_CASES_WITH_STOPPING = new int[BaseService.State.values().length];
        STATE_CASES_WITH_STOPPING[BaseService.State.Connecting.ordinal()] = 1;
        STATE_CASES_WITH_STOPPING[BaseService.State.Connected.ordinal()] = 2;
        STATE_CASES_WITH_STOPPING[BaseService.State.Stopping.ordinal()] = 3;
        STATE_CASES_WITH_STOPPING[BaseService.State.Stopped.ordinal()] = 4;
    }
}
