package unnamed;

public abstract class AbstractKey implements CoroutineContext.Key {

    public final Function1 safeCast;
    public final CoroutineContext.Key topmostKey;

    public AbstractKey(CoroutineContext.Key baseKey, Function1 safeCast) {
        Checks.checkNotNullParameter(baseKey, "baseKey");
        Checks.checkNotNullParameter(safeCast, "safeCast");

        this.safeCast = safeCast;
        this.topmostKey = (baseKey instanceof AbstractKey)
                ? ((AbstractKey) baseKey).topmostKey
                : baseKey;
    }

    public final boolean matches(CoroutineContext.Key key) {
        Checks.checkNotNullParameter(key, "key");
        return key == this || this.topmostKey == key;
    }

    public final CoroutineContext.Element tryCast(CoroutineContext.Element element) {
        Checks.checkNotNullParameter(element, "element");
        return (CoroutineContext.Element) this.safeCast.invoke(element);
    }
}
