package com.norvazo.beenlovememory.plus.inapp_update;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;

/** Where the update stands: what Play last said about it and about its download. */
public class InAppUpdateStatus {

    private AppUpdateInfo appUpdateInfo;
    private InstallState installState;

    void setAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        this.appUpdateInfo = appUpdateInfo;
    }

    void setInstallState(InstallState installState) {
        this.installState = installState;
    }

    /** The install status from the newest report, or UNKNOWN if there was none. */
    int installStatus() {
        if (installState != null) {
            return installState.installStatus();
        }
        return appUpdateInfo != null ? appUpdateInfo.installStatus() : InstallStatus.UNKNOWN;
    }

    /** True once the update is downloaded and waits for completeUpdate() to install it. */
    public boolean isDownloaded() {
        return installStatus() == InstallStatus.DOWNLOADED;
    }
}
