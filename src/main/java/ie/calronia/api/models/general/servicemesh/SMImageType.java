/*
 * Three file formats as enum constants, with no fields or methods.
 */
package ie.calronia.api.models.general.servicemesh;

public enum SMImageType {
    PDF,
    JPEG,
    PNG
}
