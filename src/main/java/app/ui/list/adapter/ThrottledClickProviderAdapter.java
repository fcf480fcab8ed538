/*
 * When each holder is created, a provider implementing NestedRvAware may set up a nested list
 * inside it. Clicks on every row are also throttled, so only the first click in each three-second
 * window reaches the adapter's item-click listener.
 */
package app.ui.list.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.gamematrix.gubase.log.api.GULog;

import java.util.concurrent.TimeUnit;

import app.text.span.GamerViewHolder;
import rx.Subscriber;

/**
 * 带节流点击能力和嵌套列表的ProviderAdapter
 */
public abstract class ThrottledClickProviderAdapter<T, V extends GamerViewHolder> extends ProviderListAdapter<T, V> {

    /**
     * 构造函数
     */
    public ThrottledClickProviderAdapter() {
        super(null);
    }

    @Override
    public V onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final V holder = super.onCreateViewHolder(parent, viewType);
        // Reads mProviderDelegate, so finishInitialize must have run before the first holder is
        // created.
        BaseItemProvider baseItemProvider = mProviderDelegate.getProviders().get(viewType);

        // attach嵌套rv，在item中实现NestedRvAware接口的provider
        if (baseItemProvider instanceof NestedRvAware) {
            ((NestedRvAware) baseItemProvider).setupNestedRv(holder);
        }

        // 3秒节流
        RxView.clicks(holder.itemView)
                .throttleFirst(3000L, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<Void>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, with an empty message when the throwable has
                        // none.
                        GULog.e("ufo", e.getMessage() != null ? e.getMessage() : "", e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        int adapterPosition = holder.getAdapterPosition();
                        // -1 is RecyclerView.NO_POSITION, returned for a holder no longer bound to
                        // an item. Its click is dropped.
                        if (adapterPosition == -1) {
                            return;
                        }
                        // Example: with one header, adapter position 4 is reported as data
                        // position 3.
                        int position = adapterPosition - getHeaderLayoutCount();
                        getOnItemClickListener().onItemClick(ThrottledClickProviderAdapter.this, holder.itemView, position);
                    }
                });

        return holder;
    }
}
