/*
 * Keeps the rules as a list of title and instruction pairs, in the order given to
 * setCardIntroductions. The list is returned as stored, not copied, and is null until set.
 */
package com.example.zonghenggongkao.Bean.bean;

import java.util.List;

/**
 * The check-in rules: a list of titled explanations.
 */
public class CardExplainBean {
    private List<CardIntroductionsBean> cardIntroductions;

    public List<CardIntroductionsBean> getCardIntroductions() {
        return cardIntroductions;
    }

    public void setCardIntroductions(List<CardIntroductionsBean> cardIntroductions) {
        this.cardIntroductions = cardIntroductions;
    }

    /**
     * Either string may be null when unset.
     */
    public static class CardIntroductionsBean {
        private String title;
        private String instruction;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInstruction() {
            return instruction;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }
    }
}
