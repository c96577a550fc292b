/*
 * Declares a single callback that receives a RequestItem for each event.
 */
package app.pipeline;

import request.RequestItem;

public interface EventCallback {
     void onEvent(RequestItem rt);
}
