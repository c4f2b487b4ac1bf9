package ie.calronia.ptsbandroid.models;

@SuppressWarnings("WeakerAccess")
public class RateParams {

    /**
     * Example: primaryRate 3 and rateWeight 40 give weightedRate 40 and rateFraction 0.4.
     * baseAmount is stored unchanged.
     */
    public final float weightedRate;
    public final float rateFraction;
    public final float baseAmount;

    /**
     * Creates a new rate parameters instance.
     *
     * @param primaryRate the primary rate
     * @param rateWeight the weight
     * @param baseAmount the base amount
     */
    public RateParams(final float primaryRate, final float rateWeight, final float baseAmount) {
        // A third of the primary rate, multiplied by the weight
        weightedRate = (primaryRate / 3F) * rateWeight;
        // Getting the fraction value of the weighting factor
        rateFraction = rateWeight / 100F; // 40 -> 0.4
        this.baseAmount = baseAmount;
    }

}
