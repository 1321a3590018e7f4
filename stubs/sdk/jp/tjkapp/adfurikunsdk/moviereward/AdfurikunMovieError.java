// Stand-in for the ad SDK, written from its callers in this project.
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunMovieError {
    public enum MovieErrorType {
        OTHER_ERROR
    }

    private final MovieErrorType mErrorType;
    private final int mErrorCode;

    public AdfurikunMovieError(MovieErrorType errorType, int errorCode) {
        mErrorType = errorType;
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public MovieErrorType getErrorType() {
        return mErrorType;
    }
}
