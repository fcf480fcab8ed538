/*
 * An Rx map step that passes each query through unchanged after handing it to the activity's
 * acceptQuery as a side effect.
 */
package app.search;

import com.tencent.mirora.search.UfoComplexSearch2Activity;

import rx.functions.Func1;

public final class SearchQueryFunc implements Func1<String, String> {

    public final UfoComplexSearch2Activity activity;

    public SearchQueryFunc(UfoComplexSearch2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final String call(String query) {
        this.activity.acceptQuery(query);
        return query;
    }
}
