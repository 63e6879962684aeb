/*
 * Holds a client's three licence documents (identity card, driving certificate and driving permit)
 * in one Serializable object; each stays null until its setter runs.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * Java serialization of this object succeeds only if the field types that are set are Serializable
 * too.
 */
public class ClientLicenseInfos  implements Serializable {
    private IdentityCard identity_card;
    private DrivingCertificate driving_certificate;
    private DrivingPermit driving_permit;

    public IdentityCard getIdentity_card() {
        return identity_card;
    }

    public void setIdentity_card(IdentityCard identity_card) {
        this.identity_card = identity_card;
    }

    public DrivingCertificate getDriving_certificate() {
        return driving_certificate;
    }

    public void setDriving_certificate(DrivingCertificate driving_certificate) {
        this.driving_certificate = driving_certificate;
    }

    public DrivingPermit getDriving_permit() {
        return driving_permit;
    }

    public void setDriving_permit(DrivingPermit driving_permit) {
        this.driving_permit = driving_permit;
    }
}
