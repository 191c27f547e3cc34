package app.account2;

public final class InvokeTask implements Runnable {

    public final MainThreadCallback owner;
    public final boolean flag;
    public final int code;

    @Override
    public final void run() {
        // Runs the verify task's callback with the flag and code captured at construction.
        owner.owner.getCallback().invoke(this.flag, this.code);
    }

    public InvokeTask(MainThreadCallback mainThreadCallback, boolean flag, int code) {
        this.owner = mainThreadCallback;
        this.flag = flag;
        this.code = code;
    }

}
