package unnamed;

public final class ScopedCoroutine extends StandaloneCoroutine {

    public final Continuation coroutine;

    public ScopedCoroutine(CoroutineContext context, Function2 block) {
        super(context, false);
        this.coroutine = CoroutineFactory.create(block, this, this);
    }

    @Override
    public void onStart() {
        CoroutineStarter.startCancellable(this.coroutine, this);
    }
}
