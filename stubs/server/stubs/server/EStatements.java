/*
 * Stand-in for the bank's eStatements service (Statements.WebApi on the main API host), which the
 * app calls through app.api.services.StatementService: which accounts are signed up for
 * eStatements, the sign-up with a text message code, an account's eStatements and the PDF of one.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GET v2/statements/getsignup: Data {"StatementAccounts": [{"AccountNumber": last four digits,
 * "Status": "0" not eligible, "1" signed up, "2" not signed up}], "StatementsAvailable"}.
 * GET v2/statements/viewestatements (AccountNumber header): Data.EStatements, newest first.
 * POST v2/statements/downloadestatement (body: the EStatementDetail): the statement as a PDF.
 * POST statements/postsignup: without a TwofactorChallengeId header it texts a code and answers
 * the challenge; with the code typed in that header it signs the account (AccountNumber header) or
 * every account (AllAccounts: true) up. Every call needs a logged-in session.
 */
final class EStatements {

    private static final String BASE = "/Statements.WebApi/";

    /** The API's status code of each eStatements state of an account. */
    private static final Map<String, String> STATUS = Map.of(
            "notEligible", "0", "signedUp", "1", "notSignedUp", "2");

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/uuuu", Locale.ROOT);
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM uuuu", Locale.UK);

    /** A sign-up waiting for its text message code. */
    static final class SignUp {
        final String sessionId;
        /** The account to sign up; null: every account not signed up. */
        final String accountNumber;
        /** The OTP challenge whose code confirms it. */
        final String challengeId;

        SignUp(String sessionId, String accountNumber, String challengeId) {
            this.sessionId = sessionId;
            this.accountNumber = accountNumber;
            this.challengeId = challengeId;
        }
    }

    private EStatements() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.API_HOST, BASE + "v2/statements/getsignup", EStatements::signUpList);
        routes.add("GET", StandInServer.API_HOST, BASE + "v2/statements/viewestatements", EStatements::list);
        routes.add("POST", StandInServer.API_HOST, BASE + "v2/statements/downloadestatement", EStatements::download);
        routes.add("POST", StandInServer.API_HOST, BASE + "statements/postsignup", EStatements::signUp);
    }

    static Response signUpList(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonArray accounts = new JsonArray();
        for (State.Account account : state.accounts) {
            JsonObject info = new JsonObject();
            info.addProperty("AccountNumber", account.accountNumber.substring(account.accountNumber.length() - 4));
            info.addProperty("Status", STATUS.getOrDefault(account.eStatements, "0"));
            accounts.add(info);
        }
        JsonObject data = new JsonObject();
        data.add("StatementAccounts", accounts);
        data.addProperty("StatementsAvailable", state.eStatementsAvailable);
        return Response.data(data);
    }

    /** The account's eStatements, newest first; a protected call (SCA step-up). */
    static Response list(Request request, State state) {
        Session session = Otp.loggedInSession(request, state);
        if (session == null || session.stage != Session.Stage.LOGGED_IN) {
            return Login.sessionEnded();
        }
        State.Account account = state.account(request.header("AccountNumber"));
        if (account == null) {
            return Accounts.notFound();
        }
        if (!"signedUp".equals(account.eStatements)) {
            return Response.error(400, "eStatements", "This account is not registered for eStatements.");
        }
        Response stepUp = PinReveal.stepUp(state, session, "Confirm viewing the eStatements of your account ending "
                + account.accountNumber.substring(account.accountNumber.length() - 4));
        if (stepUp != null) {
            return stepUp;
        }
        List<State.Statement> statements = new ArrayList<>();
        for (State.Statement statement : state.statements) {
            if (statement.accountNumber.equals(account.accountNumber)) {
                statements.add(statement);
            }
        }
        statements.sort(Comparator.comparing((State.Statement statement) -> statement.period).reversed());
        JsonArray list = new JsonArray();
        for (State.Statement statement : statements) {
            JsonObject detail = new JsonObject();
            detail.addProperty("CurrentPeriod", Payees.dateTime(statement.period));
            detail.addProperty("CustomerCif", state.customer.cif);
            detail.addProperty("DocumentID", statement.documentId);
            detail.addProperty("HasBeenViewed", statement.viewed);
            list.add(detail);
        }
        JsonObject data = new JsonObject();
        data.add("EStatements", list);
        return Response.data(data);
    }

    /** The statement named by the body's DocumentID as a one-page PDF; it becomes viewed. */
    static Response download(Request request, State state) {
        if (!Payees.loggedIn(request, state)) {
            return Login.sessionEnded();
        }
        JsonObject body = Login.jsonBody(request);
        State.Statement statement = state.statement(Login.string(body, "DocumentID"));
        String cif = Login.string(body, "CustomerCif");
        State.Account account = statement == null ? null : state.account(statement.accountNumber);
        if (account == null || (!Login.isEmpty(cif) && !cif.trim().equals(state.customer.cif))) {
            return Response.error(400, "Statement unavailable", "This statement is not available.");
        }
        byte[] pdf = pdf(state, account, LocalDate.parse(statement.period));
        statement.viewed = true;
        state.statementDownloadCount++;
        state.lastDownloadedStatement = statement.documentId;
        return Response.bytes("application/pdf", pdf)
                .header("Content-Disposition", "attachment; filename=\"" + statement.documentId + ".pdf\"");
    }

    /**
     * Step 1 (no TwofactorChallengeId header): checks the account(s), texts a new code and answers
     * the challenge. Step 2: checks the code typed and signs the account(s) up.
     */
    static Response signUp(Request request, State state) {
        Session session = Otp.loggedInSession(request, state);
        if (session == null || session.stage != Session.Stage.LOGGED_IN) {
            return Login.sessionEnded();
        }
        boolean all = "true".equalsIgnoreCase(trim(request.header("AllAccounts")));
        String accountNumber = all ? null : trim(request.header("AccountNumber"));
        String code = request.header("TwofactorChallengeId");
        if (code == null) {
            Response refused = all ? checkAll(state) : checkOne(state, accountNumber);
            if (refused != null) {
                return refused;
            }
            state.newOtp();
            state.eStatementSignUp = new SignUp(session.id, accountNumber, state.otpChallengeId);
            // The code only goes to standard error here; no text message is sent, unlike the
            // bank's service, which texts the code to the customer's mobile.
            System.err.println("stand-in: text message to " + state.customer.mobileNumber + ": your code is "
                    + state.otpCode);
            JsonObject data = new JsonObject();
            data.addProperty("Id", state.otpChallengeId);
            data.addProperty("TwoFactorResponse", Otp.CHALLENGE_REQUIRED);
            return Response.data(data);
        }
        SignUp pending = state.eStatementSignUp;
        if (pending == null || !pending.sessionId.equals(session.id) || !pending.challengeId.equals(state.otpChallengeId)
                || (pending.accountNumber == null) != all
                || (!all && !pending.accountNumber.equals(accountNumber))) {
            return Response.error(400, "eStatements", "Please start the registration again.");
        }
        boolean usable = state.otpCode != null && !state.otpVerified && state.otpFailedAttempts < Otp.MAX_ATTEMPTS;
        if (usable && state.otpCode.equals(code.trim())) {
            state.otpVerified = true;
            state.eStatementSignUp = null;
            for (State.Account account : state.accounts) {
                if ("notSignedUp".equals(account.eStatements)
                        && (all || account.accountNumber.equals(pending.accountNumber))) {
                    account.eStatements = "signedUp";
                }
            }
            JsonObject root = new JsonObject();
            root.addProperty("ApiSuccess", true);
            root.addProperty("TwoFactorChallengeStatus", Otp.CHALLENGE_VERIFIED);
            root.addProperty("Data", "You are now registered for eStatements.");
            return Response.json(200, root);
        }
        if (usable) {
            state.otpFailedAttempts++;
            if (state.otpFailedAttempts >= Otp.MAX_ATTEMPTS) {
                state.eStatementSignUp = null;
                return Response.error(400, "Too many attempts", Otp.TOO_MANY_ATTEMPTS,
                        "You have entered a wrong code too many times. Please start again to get a new code.");
            }
        }
        return Response.error(400, "Incorrect code", Otp.WRONG_CODE,
                "The code you entered is not correct. Please check the text message and try again.");
    }

    /** Why this account cannot be signed up, or null if it can. */
    private static Response checkOne(State state, String accountNumber) {
        State.Account account = state.account(accountNumber);
        if (account == null) {
            return Accounts.notFound();
        }
        if ("signedUp".equals(account.eStatements)) {
            return Response.error(400, "eStatements", "This account is already registered for eStatements.");
        }
        if (!"notSignedUp".equals(account.eStatements)) {
            return Response.error(400, "eStatements", "This account cannot be registered for eStatements.");
        }
        return null;
    }

    /** Null if some account can be signed up, else the refusal. */
    private static Response checkAll(State state) {
        for (State.Account account : state.accounts) {
            if ("notSignedUp".equals(account.eStatements)) {
                return null;
            }
        }
        return Response.error(400, "eStatements", "All your accounts are already registered for eStatements.");
    }

    /**
     * The statement of the account for the month ending on periodEnd: opening balance, the month's
     * booked transactions with the balance after each, closing balance.
     */
    static byte[] pdf(State state, State.Account account, LocalDate periodEnd) {
        LocalDate periodStart = periodEnd.withDayOfMonth(1);
        List<State.Transaction> byDate = new ArrayList<>(account.transactions);
        byDate.sort(Comparator.comparing(transaction -> transaction.date));
        BigDecimal closing = new BigDecimal(account.balance);
        List<State.Transaction> inPeriod = new ArrayList<>();
        for (State.Transaction transaction : byDate) {
            LocalDate date = LocalDate.parse(transaction.date);
            if (date.isAfter(periodEnd)) {
                closing = closing.subtract(new BigDecimal(transaction.amount));
            } else if (!date.isBefore(periodStart)) {
                inPeriod.add(transaction);
            }
        }
        BigDecimal opening = closing;
        for (State.Transaction transaction : inPeriod) {
            opening = opening.subtract(new BigDecimal(transaction.amount));
        }
        Pdf page = new Pdf();
        int y = 790;
        page.text(true, 16, 50, y, "Example Bank - Business Banking eStatement");
        page.text(false, 10, 50, y -= 30, state.customer.businessName != null ? state.customer.businessName
                : state.customer.name);
        page.text(false, 10, 50, y -= 14, "Customer number " + state.customer.cif);
        page.text(true, 12, 50, y -= 30, account.name);
        page.text(false, 10, 50, y -= 16, "Account number " + account.accountNumber
                + (account.iban != null ? "    IBAN " + account.iban : "")
                + (account.bic != null ? "    BIC " + account.bic : ""));
        page.text(false, 10, 50, y -= 14, "Statement for " + MONTH.format(periodEnd) + ": "
                + DAY.format(periodStart) + " to " + DAY.format(periodEnd));
        page.text(true, 10, 50, y -= 30, "Date");
        page.text(true, 10, 120, y, "Details");
        page.text(true, 10, 360, y, "Amount (" + currency(account) + ")");
        page.text(true, 10, 470, y, "Balance (" + currency(account) + ")");
        page.text(false, 10, 50, y -= 18, DAY.format(periodStart));
        page.text(false, 10, 120, y, "Opening balance");
        page.text(false, 10, 470, y, money(opening));
        BigDecimal balance = opening;
        for (State.Transaction transaction : inPeriod) {
            BigDecimal amount = new BigDecimal(transaction.amount);
            balance = balance.add(amount);
            page.text(false, 10, 50, y -= 14, DAY.format(LocalDate.parse(transaction.date)));
            page.text(false, 10, 120, y, transaction.description);
            page.text(false, 10, 360, y, (amount.signum() < 0 ? "-" : "+") + money(amount.abs()));
            page.text(false, 10, 470, y, money(balance));
        }
        if (inPeriod.isEmpty()) {
            page.text(false, 10, 120, y -= 14, "No transactions this month");
        }
        page.text(true, 10, 50, y -= 18, DAY.format(periodEnd));
        page.text(true, 10, 120, y, "Closing balance");
        page.text(true, 10, 470, y, money(closing));
        page.text(false, 8, 50, 60, "Example Bank is regulated by the Central Bank. This eStatement was issued through Business Banking.");
        return page.toBytes("eStatement " + account.accountNumber + " " + MONTH.format(periodEnd));
    }

    private static String currency(State.Account account) {
        return account.currency == null ? "EUR" : account.currency;
    }

    private static String money(BigDecimal amount) {
        return String.format(Locale.ROOT, "%,.2f", amount);
    }

    private static String trim(String value) {
        return value == null ? null : value.trim();
    }

    /**
     * A minimal PDF writer: one A4 page of text lines in Helvetica and Helvetica-Bold (the standard
     * fonts every PDF reader has), with its cross-reference table.
     */
    static final class Pdf {
        private final StringBuilder content = new StringBuilder();

        /** Writes the text with its baseline starting at x, y (points from the bottom left). */
        void text(boolean bold, int size, int x, int y, String text) {
            content.append("BT /").append(bold ? "F2" : "F1").append(' ').append(size).append(" Tf ")
                    .append(x).append(' ').append(y).append(" Td (").append(escape(text)).append(") Tj ET\n");
        }

        private static String escape(String text) {
            StringBuilder escaped = new StringBuilder();
            for (char c : text.toCharArray()) {
                if (c == '\\' || c == '(' || c == ')') {
                    escaped.append('\\').append(c);
                } else if (c < 32 || c > 126) {
                    escaped.append(c == '\u2019' ? '\'' : '?');
                } else {
                    escaped.append(c);
                }
            }
            return escaped.toString();
        }

        byte[] toBytes(String title) {
            byte[] stream = content.toString().getBytes(StandardCharsets.US_ASCII);
            List<String> objects = new ArrayList<>();
            objects.add("<< /Type /Catalog /Pages 2 0 R >>");
            objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] "
                    + "/Resources << /Font << /F1 4 0 R /F2 5 0 R >> >> /Contents 6 0 R >>");
            objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
            objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>");
            objects.add("<< /Length " + stream.length + " >>\nstream\n" + new String(stream, StandardCharsets.US_ASCII)
                    + "endstream");
            objects.add("<< /Title (" + escape(title) + ") /Producer (Example Bank stand-in) >>");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            write(out, "%PDF-1.4\n");
            List<Integer> offsets = new ArrayList<>();
            for (int i = 0; i < objects.size(); i++) {
                offsets.add(out.size());
                write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
            }
            int xref = out.size();
            StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
            for (int offset : offsets) {
                table.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
            }
            table.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R /Info 7 0 R >>\n")
                    .append("startxref\n").append(xref).append("\n%%EOF\n");
            write(out, table.toString());
            return out.toByteArray();
        }

        private static void write(ByteArrayOutputStream out, String text) {
            out.writeBytes(text.getBytes(StandardCharsets.US_ASCII));
        }
    }
}
