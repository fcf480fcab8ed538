/*
 * Carries the click info and an optional custom node list into a ClickCase. It is built through
 * Builder, and createClickCase passes this object and its info to a new case.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent;

import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.cinterface.ClickExecutable;

import java.util.ArrayList;
import java.util.List;

public class ClickParams implements Cloneable {

    private ClickInfo info;

    /**
     * runChain treats null and empty alike and uses the factory chain for both.
     */
    private List<AbsJumpNode> nodes; //点击执行一组自定义的跳转链，为空时执行默认的跳转链

    public ClickExecutable createClickCase() {
        return ClickCase.of(this, info);
    }

    private ClickParams(Builder builder) {
        // The builder's own list object is kept, not copied, so nodes added to Builder.nodes after
        // build are still seen.
        this.nodes = builder.nodes;
        this.info = builder.info;
    }

    public List<AbsJumpNode> getNodes() {
        return nodes;
    }

    public static final class Builder {

        public ClickInfo info;
        /**
         * Public and final: callers fill it directly, since Builder has no method for adding
         * nodes.
         */
        public final List<AbsJumpNode> nodes = new ArrayList<AbsJumpNode>();

        public Builder() {
        }

        public Builder setInfo(ClickInfo info) {
            this.info = info;
            return this;
        }

        public ClickParams build() {
            return new ClickParams(this);
        }
    }
}
