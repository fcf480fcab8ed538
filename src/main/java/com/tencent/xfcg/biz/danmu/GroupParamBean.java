/*
 * Serializable holder for user, group, comment and article fields plus an int page source. clone
 * returns a shallow copy of these fields.
 */
package com.tencent.xfcg.biz.danmu;

import java.io.Serializable;

public class GroupParamBean implements Serializable, Cloneable {

        public String userId;
        public String headerUrl;
        public String userName;

        public String groupId;
        public int idType;
        public String commentId;
        public String articleId;

        public String articleName;
        public String commentContent;
        public int pageSource;

        /**
         * super.clone() copies each field as-is. If it throws anyway, an empty bean is returned
         * instead of propagating the error.
         */
        @Override
        public Object clone() {
                GroupParamBean copy;
                try {
                    copy = (GroupParamBean)super.clone();
                } catch (Exception e) {
                    copy = new GroupParamBean();
                }
                return copy;
        }
}
