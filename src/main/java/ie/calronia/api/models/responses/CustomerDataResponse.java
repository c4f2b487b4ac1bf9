package ie.calronia.api.models.responses;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.CustomerDataValue;

/**
 * Response object that acts as a basic wrapper to return the {@link CustomerDataValue}
 * object retrieved for a customer.
 */
public class CustomerDataResponse {

    /* Error codes */
    public static final int ERR_INCOMPLETE_ADDRESS = 5333;

    /**
     * The customer value is read from the response's "Data" key.
     */
    @SerializedName("Data")
    private CustomerDataValue value;

    public CustomerDataResponse(CustomerDataValue value) {
        this.value = value;
    }

    public CustomerDataValue getValue() {
        return value;
    }
}
