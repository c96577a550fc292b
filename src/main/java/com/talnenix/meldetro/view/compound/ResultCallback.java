/*
 * Callbacks through which QuoteFetchTask delivers its investment result or error.
 */
package com.talnenix.meldetro.view.compound;

interface ResultCallback {
    /**
     * generic callback interface.
     */
    void onResult(Object data);

    void onError(Exception e);

}
