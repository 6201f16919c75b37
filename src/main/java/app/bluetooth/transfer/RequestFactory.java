/*
 * Hands out a fresh RequestBuilder per call, each tied to one lazily created shared factory; the
 * volatile field and double-checked locking keep concurrent first calls from creating two.
 */
package app.bluetooth.transfer;

import androidx.annotation.Nullable;

import com.obvelio.fundo.RequestBuilder;

public class RequestFactory {

    public static volatile RequestFactory instance;
    public static RequestBuilder getRequestBuilder(@Nullable Object tag) {
        if (instance == null) {
            synchronized (RequestFactory.class) {
                if (instance == null) {
                    instance = new RequestFactory();
                }
            }
        }
        return new RequestBuilder(instance, tag);
    }

}
