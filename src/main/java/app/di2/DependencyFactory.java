/*
 * A Dagger factory whose type selects between two products, each built from a Context and one
 * injected dependency. Type 0 builds a FileProviderConfig from the build config, and any other
 * value builds a NetworkMonitor from an EventBus. Each get call creates a new object.
 */
package app.di2;

import android.content.Context;

import app.buildinfo.AppBuildConfig;
import app.network.NetworkMonitor;
import files.FileProviderConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DependencyFactory implements Factory {
    public final int type;
    public final ContextFactory module;
    public final Provider dependency;

    public DependencyFactory(AppModule appModule, ContextFactory contextFactory, Provider provider, int type) {
        this.type = type;
        this.module = contextFactory;
        this.dependency = provider;
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case 0: {
                // Reads the application straight from the ContextFactory's module, so this branch
                // works whatever type that ContextFactory was given.
                Context context = ContextFactory.provideContext(this.module.module);
                AppBuildConfig buildConfig = (AppBuildConfig) this.dependency.get();
                return new FileProviderConfig(context, buildConfig);
            }
            default: {
                // This branch calls get on the ContextFactory and casts the result. It only works
                // when that factory has type 0; any other type returns a Moshi, and the cast
                // throws ClassCastException.
                Context context = (Context) this.module.get();
                // The dependency provider must yield an EventBus here. In the type 0 branch the
                // same provider must yield an AppBuildConfig instead.
                EventBus eventBus = (EventBus) this.dependency.get();
                return new NetworkMonitor(context, eventBus);
            }
        }
    }
}
