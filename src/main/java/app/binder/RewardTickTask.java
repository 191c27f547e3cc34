package app.binder;

import app.home.connect.HomePresenter;

/**
 * Runnable posted on the connection handler that passes the remaining reward time, in
 * milliseconds, to the HomePresenter listener.
 */
public final class RewardTickTask implements Runnable {
    public final ConnectionListener target;
    public final long time;

    public RewardTickTask(final ConnectionListener target, final long time) {
        this.target = target;
        this.time = time;
    }

    @Override
    public final void run() {
        ((HomePresenter)this.target).notifyRemainTime(this.time);
    }
}
