// Stand-in for the task that the aldevio ad SDK's queue (class c beside it in src/main) runs; the
// SDK's other parts are not in this project. A task does its work on the executor it is given and
// then tells its listener that it finished.
package com.aldevio.avid.library.adcolony.walking.a;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class b {

    public interface a {
        void a(b task);
    }

    private a listener;

    public void a(a listener) {
        this.listener = listener;
    }

    public void a(ThreadPoolExecutor executor) {
        executor.execute(() -> {
            doInBackground();
            if (listener != null) {
                listener.a(this);
            }
        });
    }

    protected abstract void doInBackground();
}
