/*
 * Stand-in for the bank's travel notes service (Help.WebApi on the main API host), which the app
 * calls through app.api.services.TravelNoteService: the trips abroad the customer told the bank
 * of, the countries a trip may go to, adding and deleting a trip.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * GET travelnotes/gettravelnotes and POST travelnotes/addtravelnote answer Data.TravelNotesList,
 * notes {"ID", "Country", "ContactNumber", "DateArriving" (first day), "DateLeaving" (last day)}
 * with dates as dd/MM/yyyy, ordered by first day. GET travelnotes/getcountries: Data
 * [{"CountryName", "CountryCode"}]. DELETE travelnotes/deletetravelnote?id=: Data, a message.
 * Every call needs a logged-in session.
 */
final class TravelNotes {

    private static final String BASE = "/Help.WebApi/travelnotes/";

    /** How many trips the customer may have at once. */
    static final int MAX_NOTES = 5;

    private static final DateTimeFormatter API_DATE = DateTimeFormatter.ofPattern("dd/MM/uuuu")
            .withResolverStyle(ResolverStyle.STRICT);

    private TravelNotes() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.API_HOST, BASE + "gettravelnotes", TravelNotes::list);
        routes.add("GET", StandInServer.API_HOST, BASE + "getcountries", TravelNotes::countries);
        routes.add("POST", StandInServer.API_HOST, BASE + "addtravelnote", TravelNotes::addNote);
        routes.add("DELETE", StandInServer.API_HOST, BASE + "deletetravelnote", TravelNotes::delete);
    }

    static Response list(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        return notes(state);
    }

    static Response countries(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray list = new JsonArray();
        for (State.TravelNoteCountry country : state.travelNoteCountries) {
            JsonObject item = new JsonObject();
            item.addProperty("CountryName", country.name);
            item.addProperty("CountryCode", country.code);
            list.add(item);
        }
        JsonObject root = new JsonObject();
        root.addProperty("ApiSuccess", true);
        root.add("Data", list);
        return Response.json(200, root);
    }

    static Response addNote(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonObject body = Login.jsonBody(request);
        String countryName = Login.string(body, "Country");
        String contactNumber = Login.string(body, "ContactNumber");
        State.TravelNoteCountry country = null;
        for (State.TravelNoteCountry candidate : state.travelNoteCountries) {
            if (countryName != null && candidate.name.equalsIgnoreCase(countryName.trim())) {
                country = candidate;
            }
        }
        if (country == null) {
            return refused("Please choose a country from the list.");
        }
        LocalDate from = date(Login.string(body, "DateArriving"));
        LocalDate to = date(Login.string(body, "DateLeaving"));
        LocalDate today = LocalDate.now();
        if (from == null || to == null) {
            return refused("Please enter the dates of your trip.");
        }
        if (from.isBefore(today)) {
            return refused("Your trip cannot start in the past.");
        }
        if (to.isBefore(from)) {
            return refused("Your trip cannot end before it starts.");
        }
        if (to.isAfter(today.plusYears(1))) {
            return refused("Your trip must end within a year from today.");
        }
        String contact = contactNumber == null ? "" : contactNumber.trim();
        if (!contact.isEmpty() && !contact.matches("\\+?[0-9 ]{7,20}")) {
            return refused("Please enter a valid contact number.");
        }
        if (state.travelNotes.size() >= MAX_NOTES) {
            return refused("You can have at most " + MAX_NOTES + " trips. Please delete one first.");
        }
        add(state, country.name, contact, from, to);
        return notes(state);
    }

    static Response delete(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        String id = request.query("id");
        for (State.TravelNote note : state.travelNotes) {
            if (id != null && note.id.equals(id.trim())) {
                state.travelNotes.remove(note);
                return Response.data("Travel note deleted.");
            }
        }
        return Response.error(400, "Travel note not deleted", "We could not find that trip. Please try again.");
    }

    /** Adds a note with the next id. */
    static void add(State state, String country, String contactNumber, LocalDate from, LocalDate to) {
        int highest = 0;
        for (State.TravelNote note : state.travelNotes) {
            try {
                highest = Math.max(highest, Integer.parseInt(note.id));
            } catch (NumberFormatException e) {
                // numbered otherwise: skipped
            }
        }
        State.TravelNote note = new State.TravelNote();
        note.id = String.valueOf(highest + 1);
        note.country = country;
        note.contactNumber = contactNumber;
        note.dateArriving = from.toString();
        note.dateLeaving = to.toString();
        state.travelNotes.add(note);
    }

    /** Data.TravelNotesList: every note, by first day. */
    private static Response notes(State state) {
        List<State.TravelNote> notes = new ArrayList<>(state.travelNotes);
        notes.sort(Comparator.comparing(note -> note.dateArriving));
        JsonArray list = new JsonArray();
        for (State.TravelNote note : notes) {
            JsonObject item = new JsonObject();
            item.addProperty("ID", note.id);
            item.addProperty("Country", note.country);
            item.addProperty("ContactNumber", note.contactNumber);
            item.addProperty("DateArriving", API_DATE.format(LocalDate.parse(note.dateArriving)));
            item.addProperty("DateLeaving", API_DATE.format(LocalDate.parse(note.dateLeaving)));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("TravelNotesList", list);
        return Response.data(data);
    }

    private static LocalDate date(String value) {
        try {
            return value == null ? null : LocalDate.parse(value.trim(), API_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Response refused(String message) {
        return Response.error(400, "Travel note not added", message);
    }
}
