/*
 * Declares the calls through which a coordinator lets each Glide request ask permission to set its
 * image or report status, and passes outcomes up to a root coordinator.
 */
package unnamed;

import com.bumptech.glide.request.Request;

public interface RequestCoordinator {

    enum RequestState {
        RUNNING(false),
        PAUSED(false),
        CLEARED(false),
        SUCCESS(true),
        FAILED(true);

        /**
         * True only for SUCCESS and FAILED, the two terminal states.
         */
        public final boolean finished;

        RequestState(final boolean finished) {
            this.finished = finished;
        }

        public boolean getFinished() {
            return this.finished;
        }
    }

    RequestCoordinator getRoot();

    boolean canSetImage(final Request request);

    boolean canNotifyStatusChanged(final Request request);

    boolean canNotifyCleared(final Request request);

    void onRequestFailed(final Request request);

    void onRequestSucceeded(final Request request);

    boolean isAnyResourceSet();
}
