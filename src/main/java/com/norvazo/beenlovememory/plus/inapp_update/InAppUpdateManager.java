package com.norvazo.beenlovememory.plus.inapp_update;

import android.content.IntentSender;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallErrorCode;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Offers Play in-app updates (Play Core app-update) for one activity. Set it up with the chained
 * calls after {@link #Builder}, then call {@link #checkForAppUpdate()}. Progress goes to the
 * {@link InAppUpdateHandler}; a downloaded flexible update is installed by {@link #completeUpdate()}.
 * The manager follows the activity's lifecycle: with resumeUpdates on, each resume re-checks for
 * a downloaded flexible update, and on destroy it stops listening.
 */
public class InAppUpdateManager implements LifecycleEventObserver {

    private static final String LOG_TAG = "InAppUpdateManager";

    /** Receives the progress of the update, on the main thread. */
    public interface InAppUpdateHandler {
        /** code is a Play Core InstallErrorCode. */
        void onInAppUpdateError(int code, Throwable error);

        void onInAppUpdateStatus(InAppUpdateStatus status);
    }

    private final AppCompatActivity activity;
    private final int requestCode;
    private final AppUpdateManager appUpdateManager;
    private final InAppUpdateStatus status = new InAppUpdateStatus();
    private boolean resumeUpdates = true;
    private Constants.UpdateMode mode = Constants.UpdateMode.FLEXIBLE;
    private InAppUpdateHandler handler;
    private boolean listening;
    private boolean customNotification;

    private final InstallStateUpdatedListener installListener = state -> {
        status.setInstallState(state);
        reportStatus();
        if (!customNotification && state.installStatus() == InstallStatus.DOWNLOADED) {
            completeUpdate();
        }
    };

    private InAppUpdateManager(AppCompatActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.appUpdateManager = AppUpdateManagerFactory.create(activity);
        activity.getLifecycle().addObserver(this);
    }

    /** Starts the set-up for this activity; requestCode comes back with the update flow's result. */
    public static InAppUpdateManager Builder(AppCompatActivity activity, int requestCode) {
        return new InAppUpdateManager(activity, requestCode);
    }

    /** Whether each resume checks for a downloaded update. Default true. */
    public InAppUpdateManager resumeUpdates(boolean resumeUpdates) {
        this.resumeUpdates = resumeUpdates;
        return this;
    }

    /** FLEXIBLE (default) or IMMEDIATE. */
    public InAppUpdateManager mode(Constants.UpdateMode mode) {
        this.mode = mode;
        return this;
    }

    /**
     * True: the app tells the user itself that a flexible update is ready (from onInAppUpdateStatus)
     * and calls completeUpdate(). False: a downloaded update is installed at once.
     */
    public InAppUpdateManager useCustomNotification(boolean useCustomNotification) {
        this.customNotification = useCustomNotification;
        return this;
    }

    public InAppUpdateManager handler(InAppUpdateHandler handler) {
        this.handler = handler;
        return this;
    }

    /** Asks Play whether an update is available, and starts the update flow if so. */
    public void checkForAppUpdate() {
        if (mode == Constants.UpdateMode.FLEXIBLE && !listening) {
            appUpdateManager.registerListener(installListener);
            listening = true;
        }
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> {
                    status.setAppUpdateInfo(info);
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && info.isUpdateTypeAllowed(mode.appUpdateType)) {
                        startUpdate(info);
                    }
                    reportStatus();
                })
                .addOnFailureListener(this::reportError);
    }

    /** Installs a downloaded flexible update; the app restarts. */
    public void completeUpdate() {
        appUpdateManager.completeUpdate().addOnFailureListener(this::reportError);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME && resumeUpdates) {
            checkResumedUpdate();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (listening) {
                appUpdateManager.unregisterListener(installListener);
                listening = false;
            }
            activity.getLifecycle().removeObserver(this);
        }
    }

    private void checkResumedUpdate() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> {
                    status.setAppUpdateInfo(info);
                    if (mode == Constants.UpdateMode.FLEXIBLE && info.installStatus() == InstallStatus.DOWNLOADED) {
                        reportStatus();
                    }
                })
                .addOnFailureListener(this::reportError);
    }

    private void startUpdate(AppUpdateInfo info) {
        try {
            appUpdateManager.startUpdateFlowForResult(info, mode.appUpdateType, activity, requestCode);
        } catch (IntentSender.SendIntentException e) {
            Log.e(LOG_TAG, "could not start the update flow", e);
            if (handler != null) {
                handler.onInAppUpdateError(InstallErrorCode.ERROR_INTERNAL_ERROR, e);
            }
        }
    }

    private void reportStatus() {
        if (handler != null) {
            handler.onInAppUpdateStatus(status);
        }
    }

    private void reportError(Exception e) {
        Log.d(LOG_TAG, "in-app update failed", e);
        if (handler != null) {
            int code = e instanceof InstallException
                    ? ((InstallException) e).getErrorCode() : InstallErrorCode.ERROR_UNKNOWN;
            handler.onInAppUpdateError(code, e);
        }
    }
}
