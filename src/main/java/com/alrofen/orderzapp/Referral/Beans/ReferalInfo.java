/*
 * Wraps a single ReferalInstalledInformation object and exposes it through one getter and setter.
 */
package com.alrofen.orderzapp.Referral.Beans;

public class ReferalInfo
{
    ReferalInstalledInformation installedInfo;

    public ReferalInstalledInformation getInstalledInfo() {
        return installedInfo;
    }

    public void setInstalledInfo(ReferalInstalledInformation installedInfo) {
        this.installedInfo = installedInfo;
    }
}
