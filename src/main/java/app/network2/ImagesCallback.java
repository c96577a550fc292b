/*
 * Receives the string map from one JsoupImagesTask run, or its failure.
 */
package app.network2;

import java.util.Map;

public interface ImagesCallback {

    void onImages(Map<String, String> imgs);

    void onError(Exception e);

}
