package ie.calronia.ptsbandroid.resource;

import androidx.lifecycle.y;

/**
 * LiveData wrapper class
 * <p>
 * postX functions will create a new Resource object with the specified status and relevant data
 */
public class ResourceLiveData<T> extends y<Resource<T>> {

    public ResourceLiveData () {}

    public void postComplete() {
        // A new Resource is made on every call, so an object already handed out is never changed
        // by a later post.
        Resource<T> res = new Resource<T>();
        l(res.complete());
    }

    public void postError(Throwable error) {
        Resource<T> res = new Resource<T>();
        l(res.fail(error));
    }

    public void postLoading() {
        Resource<T> res = new Resource<T>();
        l(res.loading());
    }

    public void postSuccess(T data) {
        Resource<T> res = new Resource<T>();
        l(res.success(data));
    }
}
