// Stand-in for ExternalCreateLiveData (a class in the androidx.lifecycle package from outside
// androidx, not served by a registry): a LiveData whose value is set from outside, like
// MutableLiveData.
package androidx.lifecycle;

public class ExternalCreateLiveData<T> extends MutableLiveData<T> {

    public ExternalCreateLiveData() {
        super();
    }

    public ExternalCreateLiveData(T value) {
        super(value);
    }
}
