/*
 * Stand-in for the bank's loans web site (https://loans.bank.example), which the app shows in
 * LoanApplicationFragment's WebView with the session in the SID query parameter.
 */
package stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTML pages of a personal (term) loan application. The SID is "sessionId_authToken" of a
 * logged-in session. The application form posts Amount, TermMonths, MonthlyIncome and
 * MonthlyCommitments; the repayment is Amount / TermMonths (interest left out) and the loan is
 * declined when there is no income, the amount is not positive, the term is not 12 to 84 months, or
 * commitments plus repayment take more than 35 % of the monthly income. An approved loan waits for
 * PPSN verification ("subject to PPSN") while the bank has not verified the customer's PPSN.
 */
final class LoanSite {

    static final String HOST = "loans.bank.example";

    private static final String APPROVED = "/Products/TermLoanApplication/Approved";
    private static final String SUBJECT_TO_PPSN = "/Products/TermLoanApplication/SubjectToPpsn";
    private static final String DECLINED = "/Products/TermLoanApplication/Declined";
    private static final String ERROR = "/Error/Error";

    private LoanSite() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", HOST, "/Products/Products/Loans/Overview", LoanSite::overview);
        routes.add("POST", HOST, "/Products/TermLoanApplication/Apply", LoanSite::apply);
        routes.add("GET", HOST, APPROVED, (request, state) -> page(state, request.query("SID"), false,
                "Your loan is approved",
                "Your loan of EUR " + loanValue(state, "amount") + " is approved. We will send the credit agreement to sign."));
        routes.add("GET", HOST, SUBJECT_TO_PPSN, (request, state) -> page(state, request.query("SID"), true,
                "Your loan is approved subject to PPSN", "Your loan of EUR " + loanValue(state, "amount")
                        + " is approved once we have verified your PPSN. Please upload a document that shows it."));
        routes.add("GET", HOST, DECLINED, (request, state) -> page(state, request.query("SID"), false,
                "We can't offer you this loan", "Based on what you told us, we can't offer you this loan at the moment."));
        routes.add("GET", HOST, "/Products/Products/Secci", (request, state) -> page(state, request.query("SID"), true,
                "Standard European Consumer Credit Information", "Your loan of EUR " + loanValue(state, "amount")
                        + " over " + loanValue(state, "termMonths") + " months."));
        routes.add("GET", HOST, "/Products/TermLoanFulfilment/ApplicationApproved", LoanSite::fulfilment);
        routes.add("GET", HOST, ERROR, (request, state) -> page(state, null, false, "Something went wrong",
                "Your session has ended. Please log in again."));
    }

    static Response overview(Request request, State state) {
        String sid = request.query("SID");
        if (session(state, sid) == null) {
            return redirect(ERROR);
        }
        return page(state, sid, false, "Personal loan", "<form method=\"post\" action=\"/Products/TermLoanApplication/Apply\">"
                + "<input type=\"hidden\" name=\"SID\" value=\"" + escape(sid) + "\">"
                + "<label>Amount <input name=\"Amount\"></label>"
                + "<label>Term in months <input name=\"TermMonths\"></label>"
                + "<label>Monthly income after tax <input name=\"MonthlyIncome\"></label>"
                + "<label>Monthly loan and card repayments <input name=\"MonthlyCommitments\"></label>"
                + "<button type=\"submit\">Apply</button></form>");
    }

    static Response apply(Request request, State state) {
        Map<String, String> form = form(request.body());
        if (session(state, form.get("SID")) == null) {
            return redirect(ERROR);
        }
        BigDecimal amount = CreditApplications.amount(form.get("Amount"));
        BigDecimal income = CreditApplications.amount(form.get("MonthlyIncome"));
        BigDecimal commitments = CreditApplications.amount(form.get("MonthlyCommitments"));
        if (commitments == null) {
            commitments = BigDecimal.ZERO;
        }
        int term;
        try {
            term = Integer.parseInt(form.getOrDefault("TermMonths", "").trim());
        } catch (NumberFormatException e) {
            term = 0;
        }
        BigDecimal repayment = amount == null || term <= 0 ? null
                : amount.divide(new BigDecimal(term), 2, RoundingMode.HALF_UP);
        String decision;
        String path;
        if (amount == null || amount.signum() <= 0 || income == null || income.signum() <= 0 || term < 12 || term > 84
                || commitments.add(repayment).multiply(new BigDecimal(100))
                        .compareTo(income.multiply(new BigDecimal(35))) > 0) {
            decision = "Declined";
            path = DECLINED;
        } else if (!state.creditApplications.ppsnVerified) {
            decision = "SubjectToPpsn";
            path = SUBJECT_TO_PPSN;
            state.creditRecords.loanSubjectToPpsn = true;
        } else {
            decision = "Approved";
            path = APPROVED;
        }
        Map<String, String> loan = new LinkedHashMap<>();
        loan.put("amount", amount == null ? null : CreditApplications.plain(amount));
        loan.put("termMonths", String.valueOf(term));
        loan.put("monthlyIncome", income == null ? null : CreditApplications.plain(income));
        loan.put("monthlyCommitments", CreditApplications.plain(commitments));
        loan.put("repayment", repayment == null ? null : repayment.toPlainString());
        loan.put("decision", decision);
        state.creditRecords.lastLoan = loan;
        state.customer.numberOfLoanApplications++;
        return redirect(path + "?SID=" + URLEncoder.encode(form.get("SID"), StandardCharsets.UTF_8));
    }

    static Response fulfilment(Request request, State state) {
        if (session(state, request.query("SID")) == null) {
            return redirect(ERROR);
        }
        Map<String, String> loan = state.creditRecords.lastLoan;
        if (loan == null || "Declined".equals(loan.get("decision"))) {
            return page(state, request.query("SID"), false, "No approved loan", "You have no approved loan to draw down.");
        }
        if (CreditApplications.isPpsnOutstanding(state)) {
            return redirect(SUBJECT_TO_PPSN + "?SID=" + URLEncoder.encode(request.query("SID"), StandardCharsets.UTF_8));
        }
        return page(state, request.query("SID"), false, "Draw down your loan", "Loan of EUR " + loan.get("amount")
                + " over " + loan.get("termMonths") + " months, EUR " + loan.get("repayment") + " a month.");
    }

    /** The logged-in session named by the SID ("sessionId_authToken"), or null. */
    private static Session session(State state, String sid) {
        if (sid == null || sid.indexOf('_') < 0) {
            return null;
        }
        String id = sid.substring(0, sid.indexOf('_'));
        String token = sid.substring(sid.indexOf('_') + 1);
        for (Session session : state.sessions) {
            if (session.isLive() && session.stage == Session.Stage.LOGGED_IN && session.id.equals(id)
                    && token.equals(session.authToken)) {
                session.touch();
                return session;
            }
        }
        return null;
    }

    private static String loanValue(State state, String name) {
        return state.creditRecords.lastLoan == null ? "" : escape(state.creditRecords.lastLoan.get(name));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> values = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /**
     * An HTML page. Its script defines getToken() (the session's auth token for a valid SID, else
     * the site's "No valid token" text), which the app asks on every page; a page with a document
     * also defines getPdfBase64() and, once loaded, signals http://pdf-ready/.
     */
    private static Response page(State state, String sid, boolean withDocument, String title, String body) {
        Session session = session(state, sid);
        String token = session == null ? "No valid token - session token is empty" : session.authToken;
        StringBuilder script = new StringBuilder("<script>function getToken(){return \"").append(token).append("\";}");
        if (withDocument) {
            EStatements.Pdf pdf = new EStatements.Pdf();
            pdf.text(true, 16, 56, 780, title);
            pdf.text(false, 11, 56, 750, "Loan amount: EUR " + loanValue(state, "amount"));
            pdf.text(false, 11, 56, 732, "Term: " + loanValue(state, "termMonths") + " months");
            pdf.text(false, 11, 56, 714, "Monthly repayment: EUR " + loanValue(state, "repayment"));
            script.append("function getPdfBase64(){return \"")
                    .append(Base64.getEncoder().encodeToString(pdf.toBytes(title))).append("\";}")
                    .append("window.onload=function(){window.location.href=\"http://pdf-ready/\";};");
        }
        script.append("</script>");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title>" + script + "</head><body><h1>" + escape(title) + "</h1><p>" + body + "</p></body></html>";
        return Response.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Response redirect(String path) {
        return Response.json(302, new com.google.gson.JsonObject()).header("Location", "https://" + HOST + path);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
