package app.api.services;

/**
 * Base of the services that reach the gateway through MAS rather than through a Retrofit client
 * (App2AppService). It holds no state of its own.
 */
public class ApiService {
}
