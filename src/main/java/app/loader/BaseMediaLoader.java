package app.loader;

import android.content.Context;

/**
 * Stores the latest result and passes discarded ones to notifyResult.
 */
abstract class BaseMediaLoader<T> extends android.support.v4.content.a_2<T> {

    protected T result;

    public BaseMediaLoader(Context context) {
        super(context);
    }

    @Override
    public void a(T result) {
        if (e() && result != null) {
            notifyResult(result);
        }

        // The old result goes to notifyResult only after the new one is stored and, when c() is
        // true, passed on.
        T oldResult = this.result;
        this.result = result;

        if (c()) {
            super.a(result);
        }

        if (oldResult != null) {
            notifyResult(oldResult);
        }
    }

    @Override
    protected void m() {
        h();
    }

    @Override
    public void c(T result) {
        super.c(result);

        notifyResult(result);
    }

    protected void notifyResult(T o) {
        // to override
    }
}
