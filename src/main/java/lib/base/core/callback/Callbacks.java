package lib.base.core.callback;

/**
 * A page that can be opened (BaseFragment is one), and the listener types pages report through.
 */
public interface Callbacks {

    interface Listener<T> {
        void call(T value);
    }

    interface ResultListener {
        void onFinish(Result result);
    }

    interface Result {
        boolean isSuccess();
    }
}
