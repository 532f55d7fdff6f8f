/*
 * Checked exception for failed API requests, carrying an HTTP status code that stays -1 unless a
 * constructor or setter supplies one; HttpUtil passes the status on non-200 replies and leaves -1
 * when wrapping an IOException.
 */
package com.prisaria.muzhi.api;

/**
 * api异常处理类
 */
public class RequestException extends Exception {

    private static final long serialVersionUID = 475022994858770424L;

    /**
     * -1 lies below every HTTP status, marking a failure with no response status.
     */
    private int statusCode = -1;

    public RequestException() {
    }

    public RequestException(int statusCode) {
        this.statusCode = statusCode;
    }

    public RequestException(String msg, Exception cause) {
        super(msg, cause);
    }

    public RequestException(String msg, Exception cause, int statusCode) {
        super(msg, cause);
        this.statusCode = statusCode;
    }

    public RequestException(String msg) {
        super(msg);
    }

    public RequestException(String msg, int statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }

    public RequestException(Exception cause) {
        super(cause);
    }

    public RequestException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public RequestException(Throwable throwable) {
        super(throwable);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
