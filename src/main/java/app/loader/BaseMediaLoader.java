package app.loader;

import android.content.Context;

/**
 * Stores the latest result and passes discarded ones to notifyResult.
 */
abstract class BaseMediaLoader<T> extends android.support.v4.content.AsyncTaskLoader<T> {

    protected T result;

    public BaseMediaLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(T result) {
        if (isReset() && result != null) {
            notifyResult(result);
        }

        // The old result goes to notifyResult only after the new one is stored and, when isStarted() is
        // true, passed on.
        T oldResult = this.result;
        this.result = result;

        if (isStarted()) {
            super.deliverResult(result);
        }

        if (oldResult != null) {
            notifyResult(oldResult);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(T result) {
        super.onCanceled(result);

        notifyResult(result);
    }

    protected void notifyResult(T o) {
        // to override
    }
}
