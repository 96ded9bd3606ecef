/*
 * An Rx transformer that checks each BaseResponse envelope and emits only its payload.
 */
package base.net;

import com.android.base.net.BaseResponse;

import base.net.error.ApiException;
import base.net.error.ErrorConverter;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/** Unwraps BaseResponse into its payload; an error code, or no payload, becomes an ApiException. */
public class ResponseMapper<T> implements ObservableTransformer<BaseResponse<T>, T> {

    @Override
    public ObservableSource<T> apply(Observable<BaseResponse<T>> upstream) {
        // An exception thrown inside map ends the stream with onError, so a failed envelope never
        // reaches onNext.
        return upstream.map(response -> {
            if (response.code != 0)
                throw new ApiException(response.code, response.message, null);
            // A success code without data still fails, with NO_DATA as the code.
            if (response.data == null)
                throw new ApiException(ErrorConverter.NO_DATA, response.message, null);
            return response.data;
        });
    }
}
