/*
 * Made by static factories that record either a score or one of two kinds of failure in the base
 * class.
 */
package net.renroria.mobile.android.facebook.provider.response;

import com.facebook.FacebookRequestError;

/**
 * The player's score; null when there is none.
 */
public class ScoreResponse extends AbstractFacebookResponse {

    /**
     * Null both after a failure and for a success without a score, so a null score alone does not
     * tell the two apart.
     */
    private Integer score;

    public static ScoreResponse success(Integer score) {
        ScoreResponse response = new ScoreResponse();
        response.score = score;
        return response;
    }

    public static ScoreResponse fail(FacebookRequestError error) {
        ScoreResponse response = new ScoreResponse();
        response.setError(error);
        return response;
    }

    public static ScoreResponse fail(Exception exception) {
        ScoreResponse response = new ScoreResponse();
        response.exception = exception;
        return response;
    }

    public Integer getScore() {
        return score;
    }
}
