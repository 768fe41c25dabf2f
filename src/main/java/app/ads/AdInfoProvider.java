/*
 * Turns the stored name into a SignalValue, delivered through a future. get() starts from an
 * already-completed future of the name and maps it to a SignalValue on the executor. If any
 * Throwable occurs, the catch step also runs on the executor and recovers with a SignalValue made
 * from the same name.
 */
package app.ads;

import android.content.pm.PackageInfo;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class AdInfoProvider implements ValueSupplier<SignalValue> {

    private final Executor executor;
    private final String name;
    
    public AdInfoProvider(SignalConfig source,Executor executor,String name,PackageInfo info,int count,byte[] extra) {
        this.executor = executor;
        this.name = name;
    }
    
    @Override
    public final ListenableFuture<SignalValue> get() {
        return Futures.catchingAsync(Futures.transform(Futures.immediateFuture(name), SignalValue::new, executor), Throwable.class, e -> Futures.immediateFuture(new SignalValue(name)), executor);
    }
}
