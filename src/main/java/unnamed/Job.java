package unnamed;

import java.util.concurrent.CancellationException;

public interface Job extends CoroutineContext.Element {

    Key KEY = Key.INSTANCE;

    boolean isActive();

    void cancel(CancellationException cancel);

    boolean isCancelled();

    boolean isCompleted();

    ChildHandle attachChild(ChildJob child);

    DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, Function1 handler);

    DisposableHandle invokeOnCancelling(Function1 onCancel);

    boolean start();

    CancellationException getCancellationException();

    public static abstract class JobKt {

        public static void cancel$default(
                Job job,
                CancellationException cancellationException,
                int mask,
                Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cancel");
            }
            // Bit 0 of the mask: the cause was left out and defaults to null.
            boolean useDefault = (mask & 1) != 0;
            CancellationException cause = cancellationException;
            if (useDefault) {
                cause = null;
            }
            job.cancel(cause);
        }

        public static Object fold(Job job, Object initial, Function2 operation) {
            return CoroutineContext.Element.DefaultImpls.fold(job, initial, operation);
        }

        public static CoroutineContext.Element get(Job job, CoroutineContext.Key key) {
            return CoroutineContext.Element.DefaultImpls.get(job, key);
        }

        public static CoroutineContext minusKey(Job job, CoroutineContext.Key key) {
            return CoroutineContext.Element.DefaultImpls.minusKey(job, key);
        }

        public static CoroutineContext plus(Job job, CoroutineContext other) {
            return CoroutineContext.Element.DefaultImpls.plus(job, other);
        }
    }

    public final class Key implements CoroutineContext.Key {

        public static final Key INSTANCE = new Key();
    }
}
