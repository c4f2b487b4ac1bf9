/*
 * Pairs a two-factor challenge status string with a data string after sign-up, and compares and
 * hashes by both values.
 */
package ie.calronia.api.models.responses;

import ie.calronia.api.models.util.ModelsUtils;

/**
 * The response from Post-Sign-Up action.
 */
public class PostSignUpResponse {

  private final String twoFactorChallengeStatus;
  private final String data;

  public PostSignUpResponse(final String twoFactorChallengeStatus, final String data) {
    this.twoFactorChallengeStatus = twoFactorChallengeStatus;
    this.data = data;
  }

  @Override
  public String toString() {
    return "TwoFAResponseForPostSignUp{" +
        "twoFactorChallengeStatus='" + twoFactorChallengeStatus + '\'' +
        "data='" + data + '\'' +
        '}';
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || this.getClass() != o.getClass()) return false;
    final PostSignUpResponse that = (PostSignUpResponse) o;
    // The fully qualified Objects calls compare without null checks of their own, so two null
    // statuses count as equal.
    return java.util.Objects.equals(this.twoFactorChallengeStatus, that.twoFactorChallengeStatus)
        && java.util.Objects.equals(this.data, that.data);
  }

  @Override
  public int hashCode() {
    // The status hash goes first and the data hash second; a null field adds 0.
    return ModelsUtils.multiHashCode(
        this.twoFactorChallengeStatus != null ? this.twoFactorChallengeStatus.hashCode() : 0,
        this.data != null ? this.data.hashCode() : 0
    );
  }

  public String getData() {
    return this.data;
  }

  public String getTwoFactorChallengeStatus() {
    return this.twoFactorChallengeStatus;
  }
}
