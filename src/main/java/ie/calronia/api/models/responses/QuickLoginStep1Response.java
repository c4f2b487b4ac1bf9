/*
 * Holds the result of the first quick login step: a token, a session id, three pan digit values
 * and the QuickLoginStep outcome. Equality is by value over all six fields, and each field has a
 * getter. The constructor parameters digit1 to digit3 fill panDigit1 to panDigit3 in that order.
 */
package ie.calronia.api.models.responses;

import app.api.services.QuickLoginService;

import ie.calronia.api.models.util.ModelsUtils;

/**
 * The response from the first quick login step.
 */
public class QuickLoginStep1Response {

  private final String token;
  private final String sessionId;
  private final int panDigit1;
  private final int panDigit2;
  private final int panDigit3;
  private final QuickLoginService.QuickLoginStep logOnResult;

  /**
   * Values are stored as given; nothing here checks the range of the digits or whether token and
   * sessionId are non-null.
   */
  public QuickLoginStep1Response(final String token,
                                 final String sessionId,
                                 final int digit1,
                                 final int digit2,
                                 final int digit3,
                                 final QuickLoginService.QuickLoginStep logOnResult) {
    this.token = token;
    this.sessionId = sessionId;
    this.panDigit1 = digit1;
    this.panDigit2 = digit2;
    this.panDigit3 = digit3;
    this.logOnResult = logOnResult;
  }

  @Override
  public String toString() {
    return "LoginStep1Response{" +
        "logOnResult='" + logOnResult + '\'' +
        "sessionId='" + sessionId + '\'' +
        "panDigit1='" + panDigit1 + '\'' +
        "panDigit2='" + panDigit2 + '\'' +
        "panDigit3='" + panDigit3 + '\'' +
        "token='" + token + '\'' +
        '}';
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || this.getClass() != o.getClass()) return false;
    final QuickLoginStep1Response that = (QuickLoginStep1Response) o;
    // The int digits are compared first, then the reference fields, each in a way that counts two
    // nulls as equal.
    return this.panDigit1 == that.panDigit1
        && this.panDigit2 == that.panDigit2
        && this.panDigit3 == that.panDigit3
        && (this.logOnResult != null ? this.logOnResult.equals(that.logOnResult) : that.logOnResult == null)
        && (this.sessionId != null ? this.sessionId.equals(that.sessionId) : that.sessionId == null)
        && (this.token != null ? this.token.equals(that.token) : that.token == null);
  }

  @Override
  public int hashCode() {
    // The field order here differs from equals, but both cover the same six values, so equal
    // instances still hash alike; a null reference adds 0.
    return ModelsUtils.multiHashCode(
        this.logOnResult != null ? this.logOnResult.hashCode() : 0,
        this.sessionId != null ? this.sessionId.hashCode() : 0,
        this.panDigit1,
        this.panDigit2,
        this.panDigit3,
        this.token != null ? this.token.hashCode() : 0
    );
  }

  public QuickLoginService.QuickLoginStep getLogOnResult() {
    return this.logOnResult;
  }

  public String getSessionId() {
    return this.sessionId;
  }

  public int getPanDigit1() {
    return this.panDigit1;
  }

  public int getPanDigit2() {
    return this.panDigit2;
  }

  public int getPanDigit3() {
    return this.panDigit3;
  }

  public String getToken() {
    return this.token;
  }
}
