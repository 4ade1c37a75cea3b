/*
 * The outcome of an HTTP call, made through two factories: success fills in the status code and
 * body, while fail keeps only the throwable.
 */
package net.renroria.mobile.android.net.result;

public class HttpResponse {
    private int statusCode;
    private String result;
    private Throwable throwable;

    public static HttpResponse success(int statusCode, String response) {
        HttpResponse httpResponse = new HttpResponse();
        httpResponse.statusCode = statusCode;
        httpResponse.result = response;
        return httpResponse;
    }

    public static HttpResponse fail(Throwable throwable) {
        HttpResponse httpResponse = new HttpResponse();
        httpResponse.throwable = throwable;
        return httpResponse;
    }

    /**
     * Success means there is no throwable, so fail(null) reports success. After a real failure,
     * statusCode stays 0 and result stays null.
     */
    public boolean isSuccess() {
        return this.throwable == null;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "statusCode=" + statusCode +
                ", result='" + result + '\'' +
                ", throwable=" + throwable +
                '}';
    }
}
