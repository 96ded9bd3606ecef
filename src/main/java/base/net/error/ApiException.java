package base.net.error;

/**
 * The one error type of a server call: the server's code and text, or one of ErrorConverter's
 * client-side codes (then without a server text).
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }

    /** The server's text, null for client-side failures. */
    public String getErrorMessage() {
        return getMessage();
    }
}
