/*
 * Maps each BaseService.State ordinal to a small case number for switch statements; states not
 * listed keep the int array default of 0.
 */
package app.connect.ui;

import com.proxy.core.bg.BaseService;

public abstract class StateSwitchMap {
    public static final int[] STATE_CASES = new int[BaseService.State.values().length];

    static {
        // Connecting, Stopping and Connected get cases 1, 2 and 3.
        STATE_CASES[BaseService.State.Connecting.ordinal()] = 1;
        STATE_CASES[BaseService.State.Stopping.ordinal()] = 2;
        STATE_CASES[BaseService.State.Connected.ordinal()] = 3;
    }
}
