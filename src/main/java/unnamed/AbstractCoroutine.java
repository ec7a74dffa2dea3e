package unnamed;

/**
 * Coroutine that is its own job and adds itself to the context it runs in.
 */
public abstract class AbstractCoroutine extends JobSupport implements Job, Continuation, CoroutineScope {

    public final CoroutineContext context;

    public AbstractCoroutine(CoroutineContext parentContext, boolean initParentJob, boolean active) {
        super(active);
        // Attaches to the parent job before this coroutine is added to the context.
        if (initParentJob) initParentJob((Job) parentContext.get(Job.KEY));

        this.context = parentContext.plus(this);
    }

    @Override
    public String describeCancellation() {
        return Debug.getClassSimpleName(this) + " was cancelled";
    }

    public void onSuccess(Object value) {
        afterCompletion(value);
    }

    public void onFailure(Throwable cause, boolean handled) {

    }

    public void onCancelledResult(Object result) {

    }

    public final void dispatchTo(Dispatcher dispatcher, Object receiver, CompletionHandler block) {
        dispatcher.start(block, receiver, this);
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public final void handleException(Throwable cause) {
        CoroutineExceptionHandling.handle(context, cause);
    }

    @Override
    public final CoroutineContext getContext() {
        return context;
    }

    @Override
    public CoroutineContext getScope() {
        return context;
    }

    @Override
    public String getDebugName() {
        String name = CoroutineNameKey.getCoroutineName(getContext());

        if (name == null) {
            return super.getDebugName();
        } else {
            // For example, the name io gives "io": followed by the default debug name.
            return '"' + name + '"' + ':' + super.getDebugName();
        }
    }

    @Override
    public final void resumeWith(Object result) {
        Object state = makeCompletingOnce(Result.toState(result));

        // While children are still running, completion ends later and onSuccess is not called
        // here.
        if (state == CoroutineSingletons.COMPLETING_WAITING_CHILDREN) return;

        onSuccess(state);
    }

    @Override
    public final void onCompletionResult(Object result) {
        // Exceptional results go to onFailure with their handled flag. Every other result goes to
        // onCancelledResult, not onSuccess.
        if (result instanceof CompletedExceptionally) {
            CompletedExceptionally completed = (CompletedExceptionally) result;
            onFailure(completed.cause, completed.isHandled());
        } else {
            onCancelledResult(result);
        }
    }
}
