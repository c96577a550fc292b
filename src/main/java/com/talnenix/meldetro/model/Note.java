package com.talnenix.meldetro.model;

/**
 * A text note tied to a ticker by ticker_id, which defaults to 0 until set. toString gives a form
 * such as Note{text='hi', ticker_id=3}.
 */
public class Note {
    private String text;
    private int ticker_id;

    public String getText() {
        return text;
    }

    public int getTicker_id() {
        return ticker_id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTicker_id(int ticker_id) {
        this.ticker_id = ticker_id;
    }

    @Override
    public String toString() {
        return "Note{" +
                "text='" + text + '\'' +
                ", ticker_id=" + ticker_id +
                '}';
    }
}
