/*
 * Stand-in for the bank's servers: one HTTPS server on 127.0.0.1:443 that answers for every host
 * the app calls (stubs/server/hosts maps them to 127.0.0.1) and tells them apart by the Host
 * header. The answers come from an in-memory State seeded from stubs/server/data.json.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

/**
 * The stand-in server. Tests start it in-process with {@link #start()} and change its state
 * through {@link #state()}; the start command runs {@link #main(String[])}.
 * <p>
 * TLS is built on {@link SSLContext#getDefault()}, so the key material comes from
 * -Djavax.net.ssl.keyStore / -Djavax.net.ssl.keyStorePassword (the build makes
 * target/stand-in/server.p12). Each request is logged to stderr.
 */
public final class StandInServer {

    /** Host of the main API (buildconfig.baseUrl). */
    public static final String API_HOST = "api.bank.example";

    /** Host of the auth gateway (the app's msso_config.json), which the MAS SDK sends to. */
    public static final String GATEWAY_HOST = "gateway.bank.example";

    /** Port every https host of the app is reached on. */
    public static final int PORT = 443;

    /** Seed data, relative to the project root (the working directory of tests and start). */
    public static final Path DATA_FILE = Paths.get("stubs", "server", "data.json");

    private static StandInServer running;

    private final HttpsServer server;
    private final ExecutorService executor;
    private final Routes routes = new Routes();
    private final State state;

    private StandInServer(State state) throws IOException, NoSuchAlgorithmException {
        this.state = state;
        addRoutes(routes);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
    }

    /**
     * The endpoints of every feature: each feature class adds its routes here.
     */
    private static void addRoutes(Routes routes) {
        PreLaunchChecker.addRoutes(routes);
        Login.addRoutes(routes);
        ActionMovements.addRoutes(routes);
        QuickLogin.addRoutes(routes);
        ChangePassword.addRoutes(routes);
        OAuthToken.addRoutes(routes);
        OpenId.addRoutes(routes);
        LinkedCards.addRoutes(routes);
        Otp.addRoutes(routes);
        Sca.addRoutes(routes);
        AddPayee.addRoutes(routes);
        Accounts.addRoutes(routes);
        Statements.addRoutes(routes);
        Payees.addRoutes(routes);
        Transfers.addRoutes(routes);
        DynamicLink.addRoutes(routes);
        Vpp.addRoutes(routes);
        MobileTopup.addRoutes(routes);
        EmergencyCash.addRoutes(routes);
        StandingOrders.addRoutes(routes);
        DirectDebits.addRoutes(routes);
        Bills.addRoutes(routes);
        International.addRoutes(routes);
        EStatements.addRoutes(routes);
        TravelNotes.addRoutes(routes);
        PinReveal.addRoutes(routes);
        BranchFinder.addRoutes(routes);
        FxRates.addRoutes(routes);
        CmsContent.addRoutes(routes);
        FxMarginCalculator.addRoutes(routes);
        CreditApplications.addRoutes(routes);
        PpsnDocuments.addRoutes(routes);
        LoanSite.addRoutes(routes);
        Finacle.addRoutes(routes);
        ServiceMesh.addRoutes(routes);
        WelraVo.addRoutes(routes);
        App2App.addRoutes(routes);
    }

    /**
     * Starts the server with a fresh state read from {@link #DATA_FILE}, or returns the one
     * already running in this JVM (its state unchanged).
     */
    public static synchronized StandInServer start() {
        if (running != null) {
            return running;
        }
        if (System.getProperty("javax.net.ssl.keyStore") == null) {
            throw new IllegalStateException("No key material: run with -Djavax.net.ssl.keyStore="
                    + "target/stand-in/server.p12 -Djavax.net.ssl.keyStorePassword=changeit");
        }
        try {
            StandInServer standIn = new StandInServer(State.load(DATA_FILE));
            standIn.server.start();
            running = standIn;
            return standIn;
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new IllegalStateException("Stand-in server could not start on 127.0.0.1:" + PORT, e);
        }
    }

    /**
     * Stops the running server, if any, and frees the port. The next {@link #start()} begins again
     * from the seed data.
     */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /** The in-memory state the endpoints read and change. */
    public State state() {
        return state;
    }

    /**
     * Runs the server until the process is killed (the HTTP dispatcher thread keeps the JVM up).
     */
    public static void main(String[] args) {
        start();
        System.err.println("stand-in server: https://127.0.0.1:" + PORT + " serving data from " + DATA_FILE);
    }

    /**
     * Finds the route for the request's method, host and path and runs its handler while holding
     * the state's lock; unknown paths answer 404.
     */
    private void dispatch(HttpExchange exchange) throws IOException {
        Response response;
        Request request = null;
        try {
            request = Request.from(exchange);
            Routes.Match match = routes.find(request.method(), request.host(), request.path());
            if (match == null) {
                response = Response.error(404, "Not found",
                        "No resource at " + request.method() + " https://" + request.host() + request.path());
            } else {
                request.setPathParams(match.params);
                synchronized (state) {
                    response = match.handler.handle(request, state);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            response = Response.error(500, "Server error", String.valueOf(e));
        }
        System.err.println("stand-in: " + exchange.getRequestMethod() + " https://"
                + (request != null ? request.host() : "?") + exchange.getRequestURI()
                + " -> " + response.status());
        send(exchange, response);
    }

    private static void send(HttpExchange exchange, Response response) throws IOException {
        byte[] body = response.bytes();
        exchange.getResponseHeaders().putAll(response.headers());
        if (body.length > 0 && !response.headers().containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(response.status(), body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
