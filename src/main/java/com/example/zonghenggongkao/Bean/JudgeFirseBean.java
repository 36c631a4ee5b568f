/*
 * Wrapper around one list of welfare entries, each an id plus two int codes whose value 1 is given
 * on the fields. Unset ints stay 0, matching neither named value, and the list is null until set.
 */
package com.example.zonghenggongkao.Bean;

import java.util.List;

/**
 * 首页福利弹窗：the welfares on offer, each with its type and whether it pops up on login.
 */
public class JudgeFirseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Identifies the welfare; 0 when not set.
         */
        private int welfareId;
        /** 1 = 新手福利. */
        private int type;
        /** 1 = shown as a popup. */
        private int popUp;

        public int getWelfareId() {
            return welfareId;
        }

        public void setWelfareId(int welfareId) {
            this.welfareId = welfareId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPopUp() {
            return popUp;
        }

        public void setPopUp(int popUp) {
            this.popUp = popUp;
        }
    }
}
