package base.net.error;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ErrorConverter {

    /** No usable data: unreadable answer or a success without payload. */
    public static final int NO_DATA = 1000;
    public static final int NETWORK_ERROR = 1001;
    /** The server cannot be reached at all. */
    public static final int NO_NETWORK = 1002;
    public static final int TIMEOUT = 1003;

    /** Server errors pass through; client-side failures get one of the codes above. */
    public static ApiException convert(Throwable e) {
        if (e instanceof ApiException)
            return (ApiException) e;
        if (e instanceof UnknownHostException || e instanceof ConnectException)
            return new ApiException(NO_NETWORK, null, e);
        if (e instanceof SocketTimeoutException)
            return new ApiException(TIMEOUT, null, e);
        if (e instanceof IOException)
            return new ApiException(NETWORK_ERROR, null, e);
        return new ApiException(NO_DATA, null, e);
    }
}
