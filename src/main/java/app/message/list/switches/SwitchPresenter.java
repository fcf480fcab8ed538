/*
 * Reads and writes a set of on/off switches through the service held by the connected
 * PageDelegate's model, on the io scheduler with results on the main thread. subscribe loads every
 * switch into a map for the view. setSwitch sends one new value, then tells the view the value
 * that holds, putting the old one back when the request fails. connect must run first, because
 * every call reaches the model and view through the stored delegate.
 */
package app.message.list.switches;

import android.widget.CompoundButton;

import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.game.model.PageResult;
import app.game.model.SwitchResult;
import app.game.model.SwitchTypeTarget;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SwitchPresenter extends RxSubscriptionHolder implements SwitchItemView {
    /**
     * The switch types read in one query: seven types, numbered 0 to 6.
     */
    public static final int[] switchTypes = new int[]{
            0, 1, 2, 3, 4, 5, 6
    };
    public PageDelegate<GamerApi, SwitchPageView, SwitchItemView> view;

    public void loadSwitches() {
        view.obtainModel().getService()
                .querySwitches(new SwitchTypeTarget(switchTypes, 0))
                .map(new ResponseConvert<PageResult<SwitchResult>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<PageResult<SwitchResult>>() {
                    @Override
                    public void onNext(PageResult<SwitchResult> result) {
                        Map<Integer, Boolean> switches = new HashMap<>();
                        for (SwitchResult data : result.rows) {
                            // A stored value of 1 maps to true and any other value to false; if a
                            // switchType repeats, the last row wins.
                            switches.put(data.switchType, data.switchValue == 1);
                        }
                        view.obtainView().showSwitches(switches);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the view still gets a map, just an empty one.
                        view.obtainView().showSwitches(new HashMap<>());
                    }
                });
    }


    @Override
    public void setSwitch(int switchType, boolean checked, CompoundButton switchView, CompoundButton.OnCheckedChangeListener listener) {
        view.obtainModel().getService()
                .setSwitchValue(new SwitchResult(switchType, checked ? 1 : 0, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Response<HttpResp<Void>>>() {
                    @Override
                    public void onNext(Response<HttpResp<Void>> response) {
                        HttpResp<Void> resp = response.body();
                        // detach the listener so updating the switch does not trigger another request
                        switchView.setOnCheckedChangeListener(null);
                        // A missing body or a nonzero error code counts as failure: a toast is
                        // shown and the switch is set back to !checked.
                        if (resp == null || resp.getErrCode() != 0) {
                            GamerProvider.provideLib()
                                    .showToastMessage("发现网络异常请重新操作");
                            view.obtainView().updateSwitch(switchType, !checked);
                        } else {
                            view.obtainView().updateSwitch(switchType, checked);
                        }
                        // The listener is restored only after updateSwitch, so the user's next
                        // toggle sends a request again.
                        switchView.setOnCheckedChangeListener(listener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors take the same revert path as a failed response, with the
                        // listener detached around the update.
                        switchView.setOnCheckedChangeListener(null);
                        GamerProvider.provideLib()
                                .showToastMessage("发现网络异常请重新操作");
                        view.obtainView().updateSwitch(switchType, !checked);
                        switchView.setOnCheckedChangeListener(listener);
                    }
                });
    }

    @Override
    public void connect(PageDelegate view) {
        this.view = view;
    }

    @Override
    public void subscribe() {
        loadSwitches();
    }
}
