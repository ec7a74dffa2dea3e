package com.norvazo.beenlovememory.plus.inapp_update;

import com.google.android.play.core.install.model.AppUpdateType;

/** Settings of {@link InAppUpdateManager}. */
public final class Constants {

    private Constants() {
    }

    /** How an update is offered: in the background (FLEXIBLE) or full screen, blocking (IMMEDIATE). */
    public enum UpdateMode {
        FLEXIBLE(AppUpdateType.FLEXIBLE),
        IMMEDIATE(AppUpdateType.IMMEDIATE);

        /** The Play Core {@link AppUpdateType} value. */
        final int appUpdateType;

        UpdateMode(int appUpdateType) {
            this.appUpdateType = appUpdateType;
        }
    }
}
