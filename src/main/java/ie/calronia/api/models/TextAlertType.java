/*
 * Describes one kind of text alert that can be set up: its description, type code and minimum
 * amount, all as strings. Instances are immutable, and equals and hashCode cover the same three
 * fields.
 */
package ie.calronia.api.models;

import ie.calronia.api.models.util.ModelsUtils;

public class TextAlertType {

    private final String description;

    private final String alertType;

    private final String minimumAmount;

    public TextAlertType(String description, String alertType, String minimumAmount) {
        this.description = description;
        this.alertType = alertType;
        this.minimumAmount = minimumAmount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equal when all three fields match, each null matching only null.
        if (o == null || getClass() != o.getClass()) return false;
        TextAlertType that = (TextAlertType) o;
        // Each ternary calls equals only on a non-null field and otherwise requires the other side
        // to be null too, so two instances whose fields are all null are equal.
        return (description != null ? description.equals(that.description) : that.description == null)
                && (alertType != null ? alertType.equals(that.alertType) : that.alertType == null)
                && (minimumAmount != null ? minimumAmount.equals(that.minimumAmount) : that.minimumAmount == null);
    }

    public String getAlertType() {
        return alertType;
    }

    public String getDescription() {
        return description;
    }

    public String getMinimumAmount() {
        return minimumAmount;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0, so equal instances always produce the same hash, including
        // when fields are null.
        return ModelsUtils.multiHashCode(description != null ? description.hashCode() : 0,
                alertType != null ? alertType.hashCode() : 0,
                minimumAmount != null ? minimumAmount.hashCode() : 0);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TextAlertType{");
        sb.append("description='").append(description).append('\'');
        sb.append("alertType='").append(alertType).append('\'');
        sb.append("minimumAmount='").append(minimumAmount).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
