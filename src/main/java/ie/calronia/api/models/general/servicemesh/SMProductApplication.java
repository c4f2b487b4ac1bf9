package ie.calronia.api.models.general.servicemesh;

import g.b.c.y.c;

import l.a0.d.l_2;

public final class SMProductApplication {

    /**
     * The public field starts as null, so a direct read can see null where the getter would throw.
     */
    @c("productApplicationId")
    public String productApplicationId;

    /**
     * Never returns null. An unset field ends in an exception: throw null raises a
     * NullPointerException if nothing before it has thrown.
     */
    public final String getProductApplicationId() {
        String productApplicationId = this.productApplicationId;
        if (productApplicationId == null) {
            l_2.q("productApplicationId");
            throw null;
        }

        return productApplicationId;
    }

    public final void setProductApplicationId( String productApplicationId) {
        l_2.e(productApplicationId, "<set-?>");
        this.productApplicationId = productApplicationId;
    }
}
