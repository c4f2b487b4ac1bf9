/*
 * Stand-in for the bank's PIN reveal service (PinReveal.WebApi on the main API host), which the
 * app calls through app.api.services.PinRevealApi: the customer's cards, and an image of a card's
 * PIN, which may need an in-app SCA step-up first.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * GET v2/PinReveal/cards: Data, the cards as the app's Card {"AccountDescription",
 * "AccountLast4Digits", "Artwork", "CardLast4Digits", "EmbossedName", "ExpirationDate",
 * "PinCounter", "PinRevealFlag" (Y/N), "Token"}.
 * GET v2/PinReveal/PinImage?fontSize=&width=&height= with header CardIdentifier (the token): a PNG
 * of width x height showing the PIN, digits drawn as seven-segment glyphs fontSize pixels high.
 * While the customer needs a step-up (State.setStepUpRequired) the image answers 401 with an
 * in-app SCA challenge unless an approved in-app SCA request is waiting; each approval lets one
 * call through. Every call needs a logged-in session.
 */
final class PinReveal {

    private static final String BASE = "/PinReveal.WebApi/v2/PinReveal/";

    /** Largest width, height and font size an image may be asked for. */
    private static final int MAX_SIZE = 2000;

    /** Segments lit for each digit, as bits a b c d e f g (top, top right, bottom right, bottom, bottom left, top left, middle). */
    private static final int[] SEGMENTS = {
            0b1111110, 0b0110000, 0b1101101, 0b1111001, 0b0110011,
            0b1011011, 0b1011111, 0b1110000, 0b1111111, 0b1111011,
    };

    private PinReveal() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.API_HOST, BASE + "cards", PinReveal::cards);
        routes.add("GET", StandInServer.API_HOST, BASE + "PinImage", PinReveal::pinImage);
    }

    static Response cards(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray list = new JsonArray();
        for (State.Card card : state.cards) {
            JsonObject item = new JsonObject();
            item.addProperty("AccountDescription", card.accountDescription);
            item.addProperty("AccountLast4Digits", lastFour(card.accountNumber));
            item.addProperty("Artwork", card.artwork);
            item.addProperty("CardLast4Digits", lastFour(card.cardNumber));
            item.addProperty("EmbossedName", card.embossedName);
            item.addProperty("ExpirationDate", card.expirationDate);
            item.addProperty("PinCounter", card.pinCounter == null ? "0" : card.pinCounter);
            item.addProperty("PinRevealFlag", card.pinRevealAvailable ? "Y" : "N");
            item.addProperty("Token", card.token);
            list.add(item);
        }
        JsonObject root = new JsonObject();
        root.addProperty("ApiSuccess", true);
        root.add("Data", list);
        return Response.json(200, root);
    }

    static Response pinImage(Request request, State state) {
        Session session = Otp.loggedInSession(request, state);
        if (session == null || session.stage != Session.Stage.LOGGED_IN) {
            return Login.sessionEnded();
        }
        State.Card card = state.card(request.header("CardIdentifier"));
        if (card == null) {
            return Response.error(400, "Card not found", "We could not find that card. Please try again.");
        }
        if (!card.pinRevealAvailable) {
            return Response.error(400, "PIN unavailable", "The PIN of this card cannot be shown in the app.");
        }
        int fontSize = size(request.query("fontSize"));
        int width = size(request.query("width"));
        int height = size(request.query("height"));
        if (fontSize == 0 || width == 0 || height == 0) {
            return Response.error(400, "Invalid request", "The PIN image could not be made.");
        }
        Response stepUp = stepUp(state, session, "Confirm viewing the PIN of your card ending " + lastFour(card.cardNumber));
        if (stepUp != null) {
            return stepUp;
        }
        byte[] png = draw(card.pin, fontSize, width, height);
        state.pinRevealCount++;
        state.lastPinRevealCard = card.token;
        return Response.bytes("image/png", png);
    }

    /**
     * Null when the protected call may go ahead (no step-up needed, or an approved in-app SCA
     * request is used up by it); otherwise the 401 with a new in-app SCA challenge of this text.
     */
    static Response stepUp(State state, Session session, String messageTemplate) {
        if (!state.customer.stepUpRequired) {
            return null;
        }
        for (ScaRequest sca : state.scaRequests) {
            if (sca.kind == ScaRequest.Kind.IN_APP && sca.status == ScaRequest.Status.APPROVED && !sca.used) {
                sca.used = true;
                return null;
            }
        }
        ScaRequest sca = state.newScaRequest(ScaRequest.Kind.IN_APP, messageTemplate, false, session);
        JsonObject body = new JsonObject();
        body.addProperty("Id", AddPayee.SCA_REQUIRED);
        body.addProperty("Message", "Please confirm this with your PAN.");
        body.addProperty("SignedPayload", state.jws.sign(sca.ids()));
        return Response.json(401, body);
    }

    /** The PIN as dark seven-segment digits about fontSize pixels high, centred on a white width x height PNG. */
    static byte[] draw(String pin, int fontSize, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, width, height);
        int digits = pin.length();
        // A digit is half as wide as it is high, with half a digit's width between digits; the
        // glyphs shrink to fit the image with a margin.
        double glyphHeight = Math.min(fontSize, height * 0.8);
        glyphHeight = Math.min(glyphHeight, width * 0.9 / (digits * 0.75 - 0.25) * 2);
        int h = Math.max(5, (int) glyphHeight);
        int w = Math.max(3, h / 2);
        int t = Math.max(1, h / 9);
        int gap = w / 2;
        int x = (width - (digits * w + (digits - 1) * gap)) / 2;
        int y = (height - h) / 2;
        graphics.setColor(new Color(0x1A, 0x1A, 0x2E));
        for (char c : pin.toCharArray()) {
            int segments = Character.isDigit(c) ? SEGMENTS[c - '0'] : 0b0000001;
            int half = h / 2;
            if ((segments & 0b1000000) != 0) {
                graphics.fillRect(x, y, w, t);
            }
            if ((segments & 0b0100000) != 0) {
                graphics.fillRect(x + w - t, y, t, half + t / 2);
            }
            if ((segments & 0b0010000) != 0) {
                graphics.fillRect(x + w - t, y + half - t / 2, t, h - half + t / 2);
            }
            if ((segments & 0b0001000) != 0) {
                graphics.fillRect(x, y + h - t, w, t);
            }
            if ((segments & 0b0000100) != 0) {
                graphics.fillRect(x, y + half - t / 2, t, h - half + t / 2);
            }
            if ((segments & 0b0000010) != 0) {
                graphics.fillRect(x, y, t, half + t / 2);
            }
            if ((segments & 0b0000001) != 0) {
                graphics.fillRect(x, y + half - t / 2, w, t);
            }
            x += w + gap;
        }
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The value as a size from 1 to MAX_SIZE, or 0 when it is missing or out of range. */
    private static int size(String value) {
        try {
            int size = Integer.parseInt(value == null ? "" : value.trim());
            return size >= 1 && size <= MAX_SIZE ? size : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String lastFour(String number) {
        return number == null || number.length() < 4 ? number : number.substring(number.length() - 4);
    }
}
