/*
 * Holds an int array of service flags under the JSON key "flags". The array is stored and returned
 * by reference, not copied.
 */
package ie.calronia.api.models.requests;

import com.google.gson.annotations.SerializedName;

public class FeatureStatusRequest
{
    @SerializedName("flags")
    private final int[] mServices;

    public FeatureStatusRequest(int[] services)
    {
        this.mServices = services;
    }

    public int[] getServices()
    {
        return mServices;
    }
}
