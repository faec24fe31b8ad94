/*
 * Serializable holder for one public string, also readable through getText.
 */
package com.evnetor.myblogger;

import java.io.Serializable;

public class TextHolder implements Serializable {

    public String text;

    public String getText() {
        return text;
    }

}
