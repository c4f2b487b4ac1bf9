/*
 * Gson-bound response for a currency conversion that gives an amount converted at a Visa rate and
 * at a rate with an additional fee, plus a list of benchmark rates. Each class has a no-argument
 * constructor that sets every string to empty and the list to an empty list, so when Gson fills an
 * instance it keeps those defaults for any keys missing from the JSON. Gson writes fields by
 * reflection, final ones included, so the final modifiers do not stop the JSON from setting them.
 */
package ie.calronia.api.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FxMarginCalculatorRatesResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private final DataResponse data;

    public FxMarginCalculatorRatesResponse() {
        // Keeps getData non-null when the JSON has no data key.
        this.data = new DataResponse();
    }

    public final DataResponse getData() {
        return this.data;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public static final class DataResponse {
        @SerializedName("fromCurrency")
        private final String fromCurrencyKey;
        @SerializedName("fromCurrencyName")
        private final String fromCurrencyValue;
        @SerializedName("fromAmount")
        private final String fromAmount;
        @SerializedName("toCurrency")
        private final String toCurrencyKey;
        @SerializedName("toCurrencyName")
        private final String toCurrencyValue;
        @SerializedName("toAmountWithVisaRate")
        private final String toAmountWithVisaRate;
        @SerializedName("toAmountWithAdditionalFee")
        private final String toAmountWithAdditionalFee;
        @SerializedName("fxRateVisa")
        private final String fxRateVisa;
        @SerializedName("fxRateWithAdditionalFee")
        private final String fxRateWithAdditionalFee;
        /**
         * Plain long fields are 0 when their keys are absent, since the constructor does not set
         * them.
         */
        @SerializedName("lastUpdatedVisaRate")
        private long lastUpdatedVisaRate;
        @SerializedName("asOfDate")
        private long asOfDate;
        @SerializedName("benchmarks")
        private final List<Benchmark> benchmarks;

        /**
         * Explicit empty values mean that missing string keys read as "" rather than null.
         */
        public DataResponse() {
            fromCurrencyKey = "";
            fromCurrencyValue = "";
            fromAmount = "";
            toCurrencyKey = "";
            toCurrencyValue = "";
            toAmountWithVisaRate = "";
            toAmountWithAdditionalFee = "";
            fxRateVisa = "";
            fxRateWithAdditionalFee = "";
            // Kotlin's emptyList is read-only, so adding to it throws
            // UnsupportedOperationException unless Gson has replaced it with a list built from the
            // JSON.
            benchmarks = CollectionsKt.emptyList();
        }

        public final long getAsOfDate() {
            return this.asOfDate;
        }

        public final List<Benchmark> getBenchmarks() {
            return this.benchmarks;
        }

        public final String getFromAmount() {
            return this.fromAmount;
        }

        public final String getFromCurrencyKey() {
            return this.fromCurrencyKey;
        }

        public final String getFromCurrencyValue() {
            return this.fromCurrencyValue;
        }

        public final String getFxRateVisa() {
            return this.fxRateVisa;
        }

        public final String getFxRateWithAdditionalFee() {
            return this.fxRateWithAdditionalFee;
        }

        public final long getLastUpdatedVisaRate() {
            return this.lastUpdatedVisaRate;
        }

        public final String getToAmountWithAdditionalFee() {
            return this.toAmountWithAdditionalFee;
        }

        public final String getToAmountWithVisaRate() {
            return this.toAmountWithVisaRate;
        }

        public final String getToCurrencyKey() {
            return this.toCurrencyKey;
        }

        public final String getToCurrencyValue() {
            return this.toCurrencyValue;
        }

        /**
         * One benchmark entry, built the same way as its outer class: its strings are empty and
         * its long is 0 until Gson overwrites them from the JSON.
         */
        public static final class Benchmark {
            @SerializedName("markupWithAdditionalFee")
            private final String markupWithAdditionalFee;
            @SerializedName("lastUpdatedBenchmarkRate")
            private long lastUpdatedBenchmarkRate;
            @SerializedName("benchmarkFxRate")
            private final String benchmarkFxRate;

            public Benchmark() {
                this.markupWithAdditionalFee = "";
                this.benchmarkFxRate = "";
            }

            public final String getBenchmarkFxRate() {
                return this.benchmarkFxRate;
            }

            public final long getLastUpdatedBenchmarkRate() {
                return this.lastUpdatedBenchmarkRate;
            }

            public final String getMarkupWithAdditionalFee() {
                return this.markupWithAdditionalFee;
            }
        }
    }
}
