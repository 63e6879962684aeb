/*
 * Carries the title, messages, hints, button labels, input types, subtitle and length settings for
 * a dialog. The mutable nested Builder collects values through chained setters, and build() copies
 * them into a bean that offers only getters. The bean's only constructor is private and takes a
 * Builder, so the Builder is the only way to obtain one. Values are copied when build() runs, so
 * changing the Builder afterwards does not alter beans already built, and one Builder can produce
 * several beans. Nothing is validated, and unset strings stay null.
 */
package com.elmerio.xichelapp.entity;

public class DialogHelperBean {
    /**
     * Every setter returns this so calls chain, e.g. new
     * Builder().setTitle(t).setButton1(b).build(). Defaults are -1 for both input types, 0 for
     * both lengths, false for showSubtitle and null for every string.
     */
    public static class Builder {
        private String mTitle;
        /**
         * These start at -1 instead of 0, so an input type that was never set reads back from the
         * built bean as -1.
         */
        private int mInputType1 = -1, mInputType2 = -1;
        private String subtitle;
        private boolean showSubtitle;
        private String mMessage,//爆料报料内容
                mMessage1,//报料人信息
                mMessage2,//涉事人信息
                mButton1,mButton2,
                mHintStr1,mHintStr2,
                mPromptMsg1,//报料人信息
                mPromptMsg2;//涉事人信息

        /**
         * Stay at 0 unless setLength1 or setLength2 is called; build() copies them unchanged.
         */
        private int length1,length2;

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage1(String message) {
            mMessage1 = message;
            return this;
        }

        public Builder setMessage2(String message) {
            mMessage2 = message;
            return this;
        }

        /**
         * Writes mHintStr1, which the built bean returns from getHintStr1. The setter and getter
         * names differ, and setHint2 works the same way.
         */
        public Builder setHint1(String message) {
            mHintStr1 = message;
            return this;
        }

        public Builder setHint2(String message) {
            mHintStr2 = message;
            return this;
        }

        public Builder setButton1(String text) {
            mButton1 = text;
            return this;
        }

        public Builder setButton2(String text) {
            mButton2 = text;
            return this;
        }

        public Builder setInputType1(int inputType) {
            mInputType1 = inputType;
            return this;
        }

        public Builder setInputType2(int inputType) {
            mInputType2 = inputType;
            return this;
        }

        public Builder setPromptMsg1(String promptMsg) {
            this.mPromptMsg1 = promptMsg;
            return this;
        }

        public Builder setPromptMsg2(String promptMsg) {
            this.mPromptMsg2 = promptMsg;
            return this;
        }

        /**
         * The Builder also exposes subtitle and showSubtitle for reading, so code holding only the
         * Builder can check them before build().
         */
        public String getSubtitle() {
            return subtitle;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public boolean isShowSubtitle() {
            return showSubtitle;
        }

        public Builder setShowSubtitle(boolean showSubtitle) {
            this.showSubtitle = showSubtitle;
            return this;
        }

        public Builder setLength1(int length1) {
            this.length1 = length1;
            return this;
        }

        public Builder setLength2(int length2) {
            this.length2 = length2;
            return this;
        }

        /**
         * Each call creates a new bean from the Builder's current values, so calling it twice
         * gives two independent objects.
         */
        public DialogHelperBean build() {
            return new DialogHelperBean(this);
        }
    }

    private String mTitle;
    private String mMessage,//爆料报料内容
            mMessage1,//报料人信息
            mMessage2,//涉事人信息
            mButton1,mButton2,
            mHintStr1,mHintStr2,
            mPromptMsg1,//报料人信息
            mPromptMsg2;//涉事人信息
    private int mInputType1,mInputType2;

    private String subTitle;
    private boolean showSubtitle;

    private int length1;
    private int length2;

    /**
     * Copies each Builder field one to one; the Builder's subtitle goes into subTitle, read back
     * through getSubTitle. A field added to the Builder must also be copied here, or the bean will
     * keep reporting that field's default.
     */
    private DialogHelperBean(Builder builder) {
        mTitle = builder.mTitle;
        mMessage = builder.mMessage;
        mMessage1 = builder.mMessage1;
        mMessage2 = builder.mMessage2;
        mHintStr1 = builder.mHintStr1;
        mHintStr2 = builder.mHintStr2;
        mButton1 = builder.mButton1;
        mButton2 = builder.mButton2;
        mInputType1 = builder.mInputType1;
        mInputType2 = builder.mInputType2;
        mPromptMsg1 = builder.mPromptMsg1;
        mPromptMsg2 = builder.mPromptMsg2;
        this.subTitle = builder.subtitle;
        this.showSubtitle = builder.showSubtitle;
        this.length1 = builder.length1;
        this.length2 = builder.length2;
    }

    public String getTitle() {
        return mTitle;
    }
    public String getMessage() {
        return mMessage;
    }
    public String getMessage1() {
        return mMessage1;
    }
    public String getMessage2() {
        return mMessage2;
    }
    public String getHintStr1() {
        return mHintStr1;
    }
    public String getHintStr2() {
        return mHintStr2;
    }
    public String getButton1() {
        return mButton1;
    }
    public String getButton2() {
        return mButton2;
    }
    public int getInputType1() {
        return mInputType1;
    }
    public int getInputType2() {
        return mInputType2;
    }

    public String getPromptMsg1() {
        return mPromptMsg1;
    }

    public String getPromptMsg2() {
        return mPromptMsg2;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isShowSubtitle() {
        return showSubtitle;
    }

    public int getLength1() {
        return length1;
    }

    public int getLength2() {
        return length2;
    }
}
