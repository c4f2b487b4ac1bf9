/*
 * Holds one status with optional data or error, changed in place by transition methods that each
 * return this for chaining. loading clears both data and error; fail clears data and keeps the
 * given error; success stores data and clears error. complete changes only the status, keeping
 * whatever data or error was already there.
 */
package ie.calronia.ptsbandroid.resource;

/**
 * Wrapper class for Resources.
 * <p>
 * Tracks the status of a resource, and the data or error that came along with it
 */
public class Resource<T> {
    private Status status;
    private T data;
    private Throwable error;

    public Resource() {
        this.status = Status.CREATED;
        this.data = null;
        this.error = null;
    }

    public Resource<T> complete() {
        status = Status.COMPLETE;

        return this;
    }

    public Resource<T> fail(Throwable error) {
        status = Status.ERROR;
        data = null;
        this.error = error;

        return this;
    }

    public T getData() {
        return this.data;
    }

    public Throwable getError() {
        return this.error;
    }

    public Status getStatus() {
        return this.status;
    }

    public Resource<T> loading() {
        this.status = Status.LOADING;
        data = null;
        error = null;

        return this;
    }

    public Resource<T> success(T data) {
        this.status = Status.SUCCESS;
        this.data = data;
        error = null;

        return this;
    }

    public enum Status {
        CREATED, SUCCESS, ERROR, LOADING, COMPLETE
    }
}
