/*
 * Wraps an integer status code as a Callbacks.Result, in which code 0 alone means success.
 */
package app.result;

import org.json.JSONObject;

import lib.base.core.callback.Callbacks;

public class Result implements Callbacks.Result {
    public final int code;

    public static final int RESULT_CODE_SUCCESS = 0;


    public Result(int code, JSONObject jsonObject) {
        this.code = code;
    }



    public Result(int code, Throwable e) {
        this.code = code;
    }

    public Result(int code) {
        this.code = code;
    }

    public Result(int code, String data) {
        this.code = code;

    }


    /**
     * Any nonzero code, including negative ones, reports failure.
     */
    public boolean isSuccess() {
        return code == RESULT_CODE_SUCCESS;
    }

}
