/*
 * Carries the second-step login data as strings fixed at construction: the password, the card
 * number, three separate PAN digit values, a token and a client channel.
 */
package ie.calronia.api.models.requests;

public class LoginStep2Request {

    private final String password;
    private final String cardNumber;
    private final String panDigitOne;
    private final String panDigitTwo;
    private final String panDigitThree;
    private final String token;
    private final String clientChannel;
    /**
     * This value is not a constructor argument, so every instance reports the same fixed value
     * through getLogOnResult.
     */
    private final String logOnResult = "18";

    /**
     * No argument is checked, so nulls are stored as given and returned by the getters; all seven
     * parameters are Strings, which means a swapped argument still compiles.
     */
    public LoginStep2Request(String password, String cardNumber, String panDigitOne, String panDigitTwo,
                             String panDigitThree, String token, String clientChannel) {
        this.password = password;
        this.cardNumber = cardNumber;
        this.panDigitOne = panDigitOne;
        this.panDigitTwo = panDigitTwo;
        this.panDigitThree = panDigitThree;
        this.token = token;
        this.clientChannel = clientChannel;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getClientChannel() {
        return clientChannel;
    }

    public String getPanDigitOne() {
        return panDigitOne;
    }

    public String getPanDigitThree() {
        return panDigitThree;
    }

    public String getPanDigitTwo() {
        return panDigitTwo;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getLogOnResult() {
        return logOnResult;
    }
}
