/*
 * Carries the password, card number and client channel for the first login step as strings fixed
 * once in the constructor, with no behaviour beyond its getters.
 */
package ie.calronia.api.models.requests;

public class LoginStep1Request {

    private final String password;
    private final String cardNumber;
    private final String clientChannel;

    public LoginStep1Request(String password, String cardNumber, String clientChannel) {
        this.password = password;
        this.cardNumber = cardNumber;
        this.clientChannel = clientChannel;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getClientChannel() {
        return clientChannel;
    }

    public String getPassword() {
        return password;
    }
}
