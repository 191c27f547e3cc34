package app.connect.ui;

import com.proxy.core.bg.BaseService;

public abstract class StateSwitchMap {
    /**
     * Maps each service state's ordinal to a case number; states not assigned here stay 0.
     */
    public static final int[] $SwitchMap$com$proxy$core$bg$BaseService$State = new int[BaseService.State.values().length];

    static {
        $SwitchMap$com$proxy$core$bg$BaseService$State[BaseService.State.Connecting.ordinal()] = 1;
        $SwitchMap$com$proxy$core$bg$BaseService$State[BaseService.State.Stopping.ordinal()] = 2;
        $SwitchMap$com$proxy$core$bg$BaseService$State[BaseService.State.Connected.ordinal()] = 3;
    }
}
