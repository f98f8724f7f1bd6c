/*
 * Mutable holder of one word string; it stays null until setWord is called.
 */
package com.miberen.bbdb.model;

public class IdiomWordsBean {

    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
