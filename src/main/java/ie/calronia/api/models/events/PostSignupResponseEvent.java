/*
 * Holds the post-signup response together with the request code stored by ApiResponseEvent; the
 * constructor takes the request code first and keeps the response as given.
 */
package ie.calronia.api.models.events;

import ie.calronia.api.models.responses.PostSignUpResponse;

public class PostSignupResponseEvent extends ApiResponseEvent {
    private final PostSignUpResponse mPostSignUpResponse;
    public PostSignupResponseEvent(int requestCode, PostSignUpResponse response) {
        super(requestCode);
        mPostSignUpResponse = response;
    }

    public PostSignUpResponse getPostSignUpResponse() {
        return mPostSignUpResponse;
    }

}
