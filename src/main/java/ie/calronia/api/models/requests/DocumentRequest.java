/*
 * Mutable Gson body naming a document by name, product type, document type and application id.
 * Only the application id is set at construction; the rest come from setters or defaults.
 */
package ie.calronia.api.models.requests;

import com.google.gson.annotations.SerializedName;

public class DocumentRequest
{
    @SerializedName("DocumentName")
    private String mDocumentName;
    /**
     * Stays null until setProductType runs. getProductType unboxes it to int, so calling that
     * getter first throws NullPointerException.
     */
    @SerializedName("ProductType")
    private Integer mProductType;
    /**
     * Defaults to 1 when setDocumentType is never called.
     */
    @SerializedName("DocumentType")
    private Integer mDocumentType = 1;
    @SerializedName("ApplicationId")
    private String mApplicationId;

    public DocumentRequest(String applicationId)
    {
        this.mApplicationId = applicationId;
    }

    public String getApplicationId()
    {
        return mApplicationId;
    }

    public String getDocumentName()
    {
        return mDocumentName;
    }

    public int getDocumentType()
    {
        return mDocumentType;
    }

    public int getProductType()
    {
        return mProductType;
    }

    public void setApplicationId(String applicationId)
    {
        this.mApplicationId = applicationId;
    }

    public void setDocumentName(String documentName)
    {
        this.mDocumentName = documentName;
    }

    public void setDocumentType(int documentType)
    {
        this.mDocumentType = documentType;
    }

    public void setProductType(int producttype)
    {
        this.mProductType = producttype;
    }
}
