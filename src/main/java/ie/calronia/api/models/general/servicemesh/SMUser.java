package ie.calronia.api.models.general.servicemesh;

import g.b.c.y.c;

import l.a0.d.l_2;

public final class SMUser {

    @c("userId")
    public String userId;

    /**
     * Never returns null. An unset userId ends in an exception, at the latest a
     * NullPointerException.
     */
    public final String getUserId() {
        String userId = this.userId;
        if (userId == null) {
            l_2.q("userId");
            throw null;
        }

        return userId;
    }

    public final void setUserId( String userId) {
        l_2.e(userId, "<set-?>");
        this.userId = userId;
    }
}
