package di.internal;

import dagger.Lazy;

import javax.inject.Provider;

/**
 * Caches the first value from the delegate, null included, and returns that value on every later
 * call from any thread.
 */
public final class DoubleCheck<T> implements Provider<T>, Lazy<T> {
  private static final Object UNINITIALIZED = new Object();

  private volatile Provider<T> delegate;
  private volatile Object instance = UNINITIALIZED;

  private DoubleCheck(Provider<T> delegate) {
    this.delegate = delegate;
  }

  @SuppressWarnings("unchecked") // cast only happens when result comes from the provider
  @Override
  public T get() {
    // A single volatile read, so once a value is set the fast path takes no lock.
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        // Read again under the lock, because another thread may have stored the value while this
        // one waited.
        result = instance;
        if (result == UNINITIALIZED) {
          result = delegate.get();
          // A recursive get() on this thread can re-enter the lock and store a value first. A
          // different result from the outer call throws.
          Object currentInstance = instance;
          if (currentInstance != UNINITIALIZED && currentInstance != result) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning "
                    + "different results: "
                    + currentInstance
                    + " & "
                    + result
                    + ". This is likely due to a circular dependency.");
          }
          instance = result;
          // The delegate is released after use so it can be garbage collected. It is never read
          // again.
          delegate = null;
        }
      }
    }
    return (T) result;
  }

  /**
   * Returns a {@link Lazy} using a new {@link DoubleCheck} around the given delegate.
   *
   * <p>The delegate returned will be a {@link DoubleCheck} instance that throws an {@link
   * IllegalStateException} if recursive loops occur due calls to {@link #get()} triggering calls to
   * itself.
   */
  @SuppressWarnings("unchecked")
  public static <P extends Provider<T>, T> Lazy<T> lazy(P delegate) {
    // Any Lazy, including a DoubleCheck, is returned as is rather than wrapped again.
    if (delegate instanceof Lazy) {
      return (Lazy<T>) delegate;
    }
    return new DoubleCheck<>(Preconditions.checkNotNull(delegate));
  }

  /**
   * Returns a {@link Provider} that wraps the given delegate in a {@link DoubleCheck}. This
   * {@link DoubleCheck} may return a {@link Provider} that throws an {@link IllegalStateException}
   * if recursive loops occur due calls to {@link #get()} triggering calls to itself.
   *
   * <p>If the delegate is already an instance of {@link DoubleCheck} then it is returned directly.
   */
  public static <P extends Provider<T>, T> Provider<T> provider(P delegate) {
    Preconditions.checkNotNull(delegate);
    // Only a DoubleCheck passes through. Any other Provider, even one that is also a Lazy, gets
    // wrapped.
    if (delegate instanceof DoubleCheck) {
      return delegate;
    }
    return new DoubleCheck<>(delegate);
  }
}
