/*
 * Public mutable bundle of a quote source, a URL, a parser and a code. toString calls Type.name(),
 * so Type must be set before printing.
 */
package com.talnenix.meldetro.model;

import app.util2.QuoteSource;

import parser.HistoryParser;

public class HistoryUrl {
    public QuoteSource Type;
    public String Url;
    public HistoryParser Parser;
    public String MornStarCode;

    @Override
    public String toString() {
        return "url:" + this.Url + ", type:" + this.Type.name() + ", MSCode:" + this.MornStarCode;
    }
}
