/*
 * Wraps a cause with a fixed message marking it as thrown outside Glide.
 */
package unnamed;

public final class UnexpectedNonGlideException extends RuntimeException {
  public UnexpectedNonGlideException(Throwable t) {
    super("Unexpected exception thrown by non-Glide code", t);
  }
}
