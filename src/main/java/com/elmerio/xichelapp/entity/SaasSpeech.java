/*
 * Holds a single content string, null until setContent is called.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class SaasSpeech implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
