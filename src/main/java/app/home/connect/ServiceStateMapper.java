package app.home.connect;

import com.proxy.core.bg.BaseService;

// Switch case indices for the service states
public abstract class ServiceStateMapper {
    /**
     * This table covers Idle but not Stopping. Unlisted states map to 0.
     */
    public static final int[] $SwitchMap$com$proxy$core$bg$BaseService$State = new int[BaseService.State.values().length];
    /**
     * This table covers Stopping but not Idle. Code switching over both needs the table that
     * matches its cases.
     */
    public static final int[] $SwitchMap$com$proxy$core$bg$BaseService$State$;

    static {
        $SwitchMap$com$proxy$core$bg$BaseService$State[BaseService.State.Connecting.ordinal()] = 1;
        $SwitchMap$com$proxy$core$bg$BaseService$State[BaseService.State.Connected.ordinal()] = 2;
        $SwitchMap$com$proxy$core$bg$BaseService$State[BaseService.State.Idle.ordinal()] = 3;
        $SwitchMap$com$proxy$core$bg$BaseService$State[BaseService.State.Stopped.ordinal()] = 4;
        $SwitchMap$com$proxy$core$bg$BaseService$State$ = new int[BaseService.State.values().length];
        $SwitchMap$com$proxy$core$bg$BaseService$State$[BaseService.State.Connecting.ordinal()] = 1;
        $SwitchMap$com$proxy$core$bg$BaseService$State$[BaseService.State.Connected.ordinal()] = 2;
        $SwitchMap$com$proxy$core$bg$BaseService$State$[BaseService.State.Stopping.ordinal()] = 3;
        $SwitchMap$com$proxy$core$bg$BaseService$State$[BaseService.State.Stopped.ordinal()] = 4;
    }
}
