/*
 * Process-wide holder that caches the BaseService singleton in an AtomicReference the first time
 * getService is called. Because compareAndSet(null, …) only fills an empty reference, concurrent
 * first callers cannot overwrite a stored value. Every call returns whatever the reference holds.
 */
package app.service2;

import java.util.concurrent.atomic.AtomicReference;

public final class ServiceHolder {

    private final AtomicReference cache;
    private static final ServiceHolder instance;

    static {
        instance = new ServiceHolder();
    }

    public static ServiceHolder getInstance() {
        return instance;
    }

    ServiceHolder() {
        this.cache = new AtomicReference();
    }

    public BaseService getService() {
        // Set once on first use; later calls reuse the stored instance
        if (this.cache.get() == null) {
            BaseService service = BaseService.getInstance();
            this.cache.compareAndSet(null, service);
        }
        return (BaseService)this.cache.get();
    }
}
