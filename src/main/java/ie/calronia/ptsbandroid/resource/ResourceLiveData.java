package ie.calronia.ptsbandroid.resource;

import androidx.lifecycle.MutableLiveData;

/**
 * LiveData wrapper class
 * <p>
 * postX functions will create a new Resource object with the specified status and relevant data
 */
public class ResourceLiveData<T> extends MutableLiveData<Resource<T>> {

    public ResourceLiveData () {}

    public void postComplete() {
        // A new Resource is made on every call, so an object already handed out is never changed
        // by a later post.
        Resource<T> res = new Resource<T>();
        postValue(res.complete());
    }

    public void postError(Throwable error) {
        Resource<T> res = new Resource<T>();
        postValue(res.fail(error));
    }

    public void postLoading() {
        Resource<T> res = new Resource<T>();
        postValue(res.loading());
    }

    public void postSuccess(T data) {
        Resource<T> res = new Resource<T>();
        postValue(res.success(data));
    }

    /**
     * Marks the current resource COMPLETE once its result has been handled. The data is kept, and
     * an observer that attaches again (e.g. a recreated view) is not handed the same SUCCESS twice.
     */
    public void consume() {
        Resource<T> res = getValue();
        if (res != null) {
            res.complete();
        }
    }
}
