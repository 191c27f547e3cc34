package app.home.connect;

import com.proxy.core.bg.BaseService;

// Switch case indices for the service states
public abstract class ServiceStateMapperAlt {
    public static final int[] $SwitchMap$com$proxy$core$bg$BaseService$State = new int[BaseService.State.values().length];

    static {
        $SwitchMap$com$proxy$core$bg$BaseService$State[BaseService.State.Connecting.ordinal()] = 1;
        $SwitchMap$com$proxy$core$bg$BaseService$State[BaseService.State.Connected.ordinal()] = 2;
        $SwitchMap$com$proxy$core$bg$BaseService$State[BaseService.State.Stopping.ordinal()] = 3;
        $SwitchMap$com$proxy$core$bg$BaseService$State[BaseService.State.Stopped.ordinal()] = 4;
    }
}
