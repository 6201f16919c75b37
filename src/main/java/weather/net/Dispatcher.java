/*
 * One shared cached thread pool, which creates threads on demand and reuses idle ones.
 */
package weather.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Dispatcher {

    public static final Dispatcher instance = new Dispatcher();


    public final ExecutorService executor = Executors.newCachedThreadPool();

}
